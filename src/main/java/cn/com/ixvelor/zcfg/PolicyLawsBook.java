package cn.com.ixvelor.zcfg;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 政策法规 */
public class PolicyLawsBook extends BaseActivity {
}

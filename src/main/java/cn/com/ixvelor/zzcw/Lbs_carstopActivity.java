package cn.com.ixvelor.zzcw;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 找找车位 */
public class Lbs_carstopActivity extends BaseActivity {
}

package cn.com.ixvelor.zzgc;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 找找公厕 */
public class Lbs_restroomActvity extends BaseActivity {
}

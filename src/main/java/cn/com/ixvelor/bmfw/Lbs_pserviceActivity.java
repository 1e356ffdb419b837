package cn.com.ixvelor.bmfw;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 便民服务 */
public class Lbs_pserviceActivity extends BaseActivity {
}

package cn.com.ixvelor.wybl;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 上报案件 */
public class ReportActivity extends BaseActivity {
}

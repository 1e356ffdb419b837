package cn.com.ixvelor.news;

import cn.com.ixvelor.ssp.taizhou.BaseActivity;

/** 城管动态 */
public class NewsActivity extends BaseActivity {
}

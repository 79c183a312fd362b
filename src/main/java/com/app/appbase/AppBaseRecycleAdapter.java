package com.app.appbase;

import com.base.BaseRecycleAdapter;

/**
 * The app's adapter base; everything lives in BaseRecycleAdapter.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {
}

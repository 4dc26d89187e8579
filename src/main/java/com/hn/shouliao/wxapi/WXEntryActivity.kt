/*
 * Entry activity whose behaviour comes entirely from the inherited WXCallbackActivity.
 */
package com.hn.shouliao.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()

/* Stand-in for the account SDK's base screen (not served by any registry): the SDK's web and
 * register screens extend it; it has the helpers of BaseFragmentActivity. */
package com.ali.user.mobile.base;

public class BaseActivity extends BaseFragmentActivity {
}

/* Stand-in for the account SDK's first register screen (not served by any registry): the SMS
 * register screen of the tree (AliUserRegisterSMSActivity) is that first step. */
package com.ali.user.mobile.register.ui;

public class AliUserRegisterActivity extends AliUserRegisterSMSActivity {
}

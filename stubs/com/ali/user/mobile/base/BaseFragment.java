/* Stand-in for the account SDK's base fragment (not served by any registry). */
package com.ali.user.mobile.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}

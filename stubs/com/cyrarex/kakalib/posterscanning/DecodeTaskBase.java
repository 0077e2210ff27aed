/* Stand-in for the kaka scan SDK's base of the poster decode tasks. */
package com.cyrarex.kakalib.posterscanning;

import android.os.AsyncTask;

abstract class DecodeTaskBase extends AsyncTask<Void, Void, Object> {
}

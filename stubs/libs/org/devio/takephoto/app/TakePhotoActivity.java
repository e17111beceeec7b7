// Stand-in for the org.devio.takephoto library's TakePhotoActivity, written for this app.
package org.devio.takephoto.app;

import android.app.Activity;

/**
 * A plain activity. The library's version adds its photo picker and camera helpers; this app
 * takes and crops pictures through its own PhotoUtils and only overrides the usual lifecycle,
 * permission, result and key callbacks, which Activity already has.
 */
public class TakePhotoActivity extends Activity {
}

/*
 * Pairs an activity class with the Bundle of extras to launch it with; both fields are fixed at
 * construction.
 */
package cn.evsavan.activity;

import android.os.Bundle;

final class ActivityLaunch {

	ActivityLaunch(Class class1, Bundle bundle)
    {
        activityClass = class1;
        extras = bundle;
    }

    final Class activityClass;
    final Bundle extras;
}

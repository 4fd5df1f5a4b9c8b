// Stand-in for the Facebook SDK, which can't be had here. The stand-in's login opens no Facebook
// screen, so no activity result is ever its own: onActivityResult hands nothing on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

package ru.prideren.englishwords.mvp;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: a screen whose isBackEnabled() is true shows a back arrow on its action
 * bar, which closes it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses return true to get a back arrow that closes the screen.
     */
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Read only when a toolbar is set, so isBackEnabled() must already give its answer
            // then. A null toolbar leaves no action bar to change.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isBackEnabled());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of opening a parent screen; true marks the event handled.
        finish();
        return true;
    }
}

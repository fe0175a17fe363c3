/*
 * Inflates the about-screen layout through its generated view binding and checks three things: the
 * binding finds its views by id, attaches the root to the given parent, and fails when a view it
 * needs is absent.
 */
package ru.evtatia.sdk.auth.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.R

@RunWith(RobolectricTestRunner::class)
class AuthAboutBindingTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun bindsEveryViewOfTheAboutLayout() {
        val parent = FrameLayout(activity)
        // With attachToParent true the inflated root becomes the parent's first child.
        val binding = AuthAboutBinding.inflate(LayoutInflater.from(activity), parent, true)
        assertEquals(binding.root, parent.getChildAt(0))
        assertEquals(R.id.banner_button, binding.bannerButton.id)
        assertEquals(R.id.evtatia_app_link, binding.evtatiaAppLink.id)
        // binding.parent is itself a view of the layout, the one holding the title.
        assertEquals(binding.parent, binding.title.parent)

        // bind on an empty FrameLayout finds none of its views and throws NullPointerException,
        // whose message names the missing id, here ending in id/app_bar.
        val error = runCatching { AuthAboutBinding.bind(FrameLayout(activity)) }.exceptionOrNull()
        assertTrue(error is NullPointerException && error.message!!.endsWith("id/app_bar"))
    }
}

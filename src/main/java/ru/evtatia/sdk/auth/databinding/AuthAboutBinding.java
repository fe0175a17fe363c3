/*
 * Holds typed references to the views of the auth_about layout so callers can reach them without
 * repeated lookups. inflate builds the view tree from that layout, then passes it to bind. bind
 * looks up each required child by ID and either returns a binding with every field set or throws.
 * The root of the tree must be a CoordinatorLayout; getRoot and getRootLayout return that same
 * root, typed as View and as CoordinatorLayout.
 */
package ru.evtatia.sdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import viewbinding.ViewBindings;

import ru.evtatia.sdk.auth.R;
import ru.evtatia.sdk.auth.ui.TopBarDefault;
import ru.evtatia.sdk.gui.widget.button.PrimaryButtonInverseView;
import ru.evtatia.sdk.gui.widget.headline.HeadlineSecondaryLargeView;
import ru.evtatia.sdk.gui.widget.text.TextBodyView;
import ru.evtatia.sdk.gui.widget.text.TextTitle1View;
import ru.evtatia.sdk.gui.widgetV2.list.item_icon.ItemIconView;
import ru.evtatia.sdk.gui.widgetV2.list.item_tag.ItemImageTagView;

public final class AuthAboutBinding {
    /**
     * Root of the inflated tree, kept private and reachable only through getRoot and
     * getRootLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * Each public view field is set once by bind and is non-null in every instance, because bind
     * throws rather than build a binding with a missing view.
     */
    public final TopBarDefault appBar;

    public final HeadlineSecondaryLargeView appLinks;

    public final Group appLinksGroup;

    public final PrimaryButtonInverseView bannerButton;

    public final CardView bannerCard;

    public final HeadlineSecondaryLargeView headlineLinks;

    public final HeadlineSecondaryLargeView headlineMore;

    public final ConstraintLayout parent;

    public final TextBodyView textBlock;

    public final TextBodyView textBlockMore;

    public final TextTitle1View title;

    public final ItemImageTagView evtatiaAppLink;

    public final ItemIconView evtatiaLink;

    /**
     * Private so that instances come only from bind, which supplies every argument after its null
     * check.
     */
    private AuthAboutBinding(CoordinatorLayout rootView, TopBarDefault appBar,
                             HeadlineSecondaryLargeView appLinks,
                             Group appLinksGroup,
                             PrimaryButtonInverseView bannerButton,
                             CardView bannerCard,
                             HeadlineSecondaryLargeView headlineLinks,
                             HeadlineSecondaryLargeView headlineMore,
                             ConstraintLayout parent,
                             TextBodyView textBlock,
                             TextBodyView textBlockMore,
                             TextTitle1View title,
                             ItemImageTagView evtatiaAppLink,
                             ItemIconView evtatiaLink) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appLinks = appLinks;
        this.appLinksGroup = appLinksGroup;
        this.bannerButton = bannerButton;
        this.bannerCard = bannerCard;
        this.headlineLinks = headlineLinks;
        this.headlineMore = headlineMore;
        this.parent = parent;
        this.textBlock = textBlock;
        this.textBlockMore = textBlockMore;
        this.title = title;
        this.evtatiaAppLink = evtatiaAppLink;
        this.evtatiaLink = evtatiaLink;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public CoordinatorLayout getRootLayout() {
        return rootView;
    }

    public static AuthAboutBinding inflate(LayoutInflater inflater) {
        // Uses no parent and no attaching, so the returned root is not added to any view group and
        // gets no layout params generated by a parent.
        return inflate(inflater, null, false);
    }

    public static AuthAboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating against parent with attach set to false lets the parent generate layout params
        // for the root without adding it yet. The add happens in the next step only when
        // attachToParent is true, and that path needs a non-null parent or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.auth_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AuthAboutBinding bind(View rootView) {
        // Holds the ID being looked up, so after a break it still names the first view that was
        // missing.
        int id;
        // Labelled block: every failed lookup breaks out to the error path below it, and reaching
        // the return inside means all thirteen views were found.
        missingId:
        {
            id = R.id.app_bar;
            // Each lookup casts the found view to its field type; a view of another class under
            // the same ID fails with ClassCastException rather than with the missing-view error.
            TopBarDefault appBar = (TopBarDefault) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.app_links;
            HeadlineSecondaryLargeView appLinks = (HeadlineSecondaryLargeView) ViewBindings.findChildViewById(rootView, id);
            if (appLinks == null) {
                break missingId;
            }

            id = R.id.app_links_group;
            Group appLinksGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (appLinksGroup == null) {
                break missingId;
            }

            id = R.id.banner_button;
            PrimaryButtonInverseView bannerButton = (PrimaryButtonInverseView) ViewBindings.findChildViewById(rootView, id);
            if (bannerButton == null) {
                break missingId;
            }

            id = R.id.banner_card;
            CardView bannerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (bannerCard == null) {
                break missingId;
            }

            id = R.id.headline_links;
            HeadlineSecondaryLargeView headlineLinks = (HeadlineSecondaryLargeView) ViewBindings.findChildViewById(rootView, id);
            if (headlineLinks == null) {
                break missingId;
            }

            id = R.id.headline_more;
            HeadlineSecondaryLargeView headlineMore = (HeadlineSecondaryLargeView) ViewBindings.findChildViewById(rootView, id);
            if (headlineMore == null) {
                break missingId;
            }

            id = R.id.parent;
            ConstraintLayout parent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (parent == null) {
                break missingId;
            }

            id = R.id.text_block;
            TextBodyView textBlock = (TextBodyView) ViewBindings.findChildViewById(rootView, id);
            if (textBlock == null) {
                break missingId;
            }

            id = R.id.text_block_more;
            TextBodyView textBlockMore = (TextBodyView) ViewBindings.findChildViewById(rootView, id);
            if (textBlockMore == null) {
                break missingId;
            }

            id = R.id.title;
            TextTitle1View title = (TextTitle1View) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.evtatia_app_link;
            ItemImageTagView evtatiaAppLink = (ItemImageTagView) ViewBindings.findChildViewById(rootView, id);
            if (evtatiaAppLink == null) {
                break missingId;
            }

            id = R.id.evtatia_link;
            ItemIconView evtatiaLink = (ItemIconView) ViewBindings.findChildViewById(rootView, id);
            if (evtatiaLink == null) {
                break missingId;
            }

            // The root itself is cast to CoordinatorLayout, so a tree whose root has another type
            // throws ClassCastException even when every child is present.
            return new AuthAboutBinding((CoordinatorLayout) rootView, appBar, appLinks, appLinksGroup,
                    bannerButton, bannerCard, headlineLinks, headlineMore, parent, textBlock,
                    textBlockMore, title, evtatiaAppLink, evtatiaLink);
        }
        // Turns the numeric ID left by the failed lookup into its resource name. For example, if
        // app_bar is found but app_links is not, id holds R.id.app_links and the message ends with
        // a name of the form package:id/app_links.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

// Picasso under its short name: t.b() is the app's Picasso (com.squareup.picasso.Picasso) for the
// running application; a(url).a(placeholder).a(imageView) loads an image into a view.
package com.squareup.picasso;

import android.app.ActivityThread;
import android.app.Application;
import android.widget.ImageView;

public class t
{
    private static Application application;
    private static Picasso picasso;

    public static synchronized t b()
    {
        Application current = ActivityThread.currentApplication();
        if (current != application)
        {
            application = current;
            picasso = new Picasso.Builder(current).build();
        }
        return new t();
    }

    public Creator a(String url)
    {
        return new Creator(picasso.load(url));
    }

    public static class Creator
    {
        private final RequestCreator creator;

        Creator(RequestCreator creator)
        {
            this.creator = creator;
        }

        public Creator a(int placeholderResId)
        {
            creator.placeholder(placeholderResId);
            return this;
        }

        public void a(ImageView target)
        {
            creator.into(target);
        }
    }
}

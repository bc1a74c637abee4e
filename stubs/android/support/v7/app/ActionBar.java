// Stand-in for the Android support library's ActionBar: hands on to the platform ActionBar.
package android.support.v7.app;

/**
 * Unlike the support library's abstract ActionBar, this wraps a platform bar.
 */
public class ActionBar
{
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar)
    {
        this.bar = bar;
    }

    public void setTitle(CharSequence title)
    {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp)
    {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled)
    {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean showHome)
    {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}

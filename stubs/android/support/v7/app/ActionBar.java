// Stand-in for the Android support library's ActionBar: hands on to the platform ActionBar.
package android.support.v7.app;

public class ActionBar
{
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar)
    {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title)
    {
        bar.setTitle(title);
    }

    /** Shows the home/up arrow. */
    public void a(boolean showHomeAsUp)
    {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Makes the home button clickable. */
    public void b(boolean enabled)
    {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Shows the home icon. */
    public void d(boolean showHome)
    {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}

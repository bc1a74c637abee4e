// Stand-in for the Android support library's DefaultItemAnimator; rows are shown without animation.
package android.support.v7.widget;

public class DefaultItemAnimator
{
}

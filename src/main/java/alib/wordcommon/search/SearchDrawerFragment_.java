/*
 * An empty final subclass that behaves exactly as SearchDrawerFragment.
 */
package alib.wordcommon.search;

public final class SearchDrawerFragment_ extends SearchDrawerFragment {
}

// Stand-in for the Millennial Media SDK: the banner type that the screens declare.
package com.millennialmedia.android;

public class MMAdView {
}

// Stand-in for the Millennial Media SDK: an ad request, with nothing in it.
package com.millennialmedia.android;

public class MMRequest {
}

/* Stand-in for Play Core 1.x in-app review (not served on Maven Central): the review token. */
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}

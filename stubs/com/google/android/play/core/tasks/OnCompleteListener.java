/* Stand-in for Play Core 1.x tasks (not served on Maven Central): completion listener. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}

/*
 * Continuation that, once a task finishes, starts a new thread running a JobDispatcher job with
 * code 11 for the text at the stored index. It ignores the task's result and returns Unit.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;


public final class ContinuationLauncher implements Continuation {
   public final Context context;
   public final ProgressView listener;
   public final CharSequence[] texts;
   public final int index;

   public ContinuationLauncher(Context context, ProgressView listener, CharSequence[] texts, int index) {
      this.context = context;
      this.listener = listener;
      this.texts = texts;
      this.index = index;
   }

   @Override
   public final Object then(Task task) {
      // index must fall within texts, or this throws before any thread starts.
      CharSequence text = texts[index];
      new Thread(new androidx.emoji2.text.JobDispatcher(11, context, listener, text)).start();
      return kotlin.Unit.INSTANCE;
   }
}

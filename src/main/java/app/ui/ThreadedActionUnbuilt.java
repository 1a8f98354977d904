package app.ui;

/**
 * Cases of ThreadedAction that nothing constructs (mode 1, the Context constructor; its worker
 * BatchSyncTask exists nowhere); kept out of the build (name contains Unbuilt), moved verbatim.
 */
final class ThreadedActionUnbuilt {
    public ThreadedAction(Context owner, ArrayList items, ArrayList item, AlertDialogFragment frame, EntryListView target, TaskDispatcher extra) {
        this.mode = 1;
        this.owner = owner;
        this.items = items;
        this.item = item;
        this.frame = frame;
        this.target = target;
        this.extra = extra;
    }

            default:
                Context context = (Context) this.owner;
                ArrayList list = (ArrayList) this.item;
                EntryListView view = (EntryListView) this.target;
                DoneCallback controller = (DoneCallback) this.extra;

                ProgressView progress = new ProgressView(context, 0);
                progress.setMessage(context.getString(R.string.lan_wait), false);
                // The progress dialog is shown before the worker starts. The cast requires context
                // to be an ActivitySPBook.
                progress.show(((ActivitySPBook) context).getSupportFragmentManager());   // show progress dialog

                // this.items and this.item are passed in that order.
                Runnable body = new BatchSyncTask(context, this.items, list, this.frame, progress, view, controller);
                Thread thread = new Thread(body);
                thread.start();
                try {
                    // join blocks the caller until BatchSyncTask finishes. An interrupt is
                    // swallowed, and invoke then returns without waiting.
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                break;
}

/*
 * The default case of app.ui.ResultCallback (kind != 0). Nothing in the app constructs it with
 * another kind, and its classes (androidx.fragment.app.k1_2, StatsRefreshTask) exist nowhere in
 * the tree, so it cannot compile; kept out of the build (java-excludes.txt). Moved here verbatim.
 */
            default:
                extra = this.owner;
                it = this.state;
                ((androidx.appcompat.widget.j_2) extra).getClass();
                amount = it.amount;
                // Same flow as kind 0 without the threshold check. The fragment is reached through
                // c and g.
                if (amount != -0.52124489) {


                    Object pair = ((androidx.appcompat.widget.j_2) extra).c;
                    SpendingFragment fragment = (SpendingFragment) ((androidx.fragment.app.k1_2) pair).g;
                    Thread thread = fragment.saveThread;
                    if (thread != null && thread.isAlive()) {
                        fragment.saveThread.interrupt();
                    }
                    Thread worker = new Thread(new StatsRefreshTask(((androidx.appcompat.widget.j_2) extra), this.index, amount, this.listener));
                    fragment.saveThread = worker;
                    worker.start();
                    try {
                        ((SpendingFragment) ((androidx.fragment.app.k1_2) pair).g).saveThread.join();
                    } catch (InterruptedException ex) {
                    }
                }
                return null;

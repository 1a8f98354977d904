/*
 * Cases of PageLoadTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved here verbatim from androidx/lifecycle/PageLoadTask.java.
 */
   /**
    * Always builds a kind 0 task. reload keeps its default false, so the first run calls the
    * listener and later runs do nothing.
    */
   public PageLoadTask(v_2 listener, m_2 item) {
      this.taskKind = 0;
      this.source = listener;
      this.target = item;
   }

         case 0:
            // Setting the flag after the call means a second run of the same instance skips the
            // listener.
            if (!this.reload) {
               v_2 listener = (v_2)this.source;
               listener.e((m_2)this.target);
               this.reload = true;
            }
            break;

/*
 * Cases 25 and 27 of app.ui.SwitchTask. Nothing in the app constructs them, and their payload
 * classes (SpendingEditTask with androidx.fragment.app.k1_2, ExportWorker) exist nowhere in the
 * tree, so they cannot compile; kept out of the build (java-excludes.txt). Moved here verbatim.
 */
            case 25:
                final SpendingEditTask tsk19 = (SpendingEditTask)this.payload;
                tsk19.dialog.requestDismiss();
                ((SpendingFragment)((androidx.fragment.app.k1_2)tsk19.request.holder).g).reloadData();
                break;
            case 27:
                final ExportWorker tsk21 = (ExportWorker)this.payload;
                Context context = (Context) tsk21.host.context;
                boolean isNetAvailable = false;

                // The shared helper is created on first use. The callback is stored on it before
                // launching, which makes it available when the result comes back.
                if(ActivityNavigator.fileTaskHelper == null)
                    ActivityNavigator.fileTaskHelper = new FileTaskHelper();
                if(context != null && ActivityNavigator.fileTaskHelper != null) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                    Network activeNetwork = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = activeNetwork != null ? cm.getNetworkCapabilities(activeNetwork) : null;
                    // The network counts as available only if it reports both internet access and
                    // validation.
                    if(activeNetwork != null
                            && capabilities != null
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                        isNetAvailable = true;

                    if(!isNetAvailable){
                        // Warn no network
                        boolean isSendToast = false;

                        response = context.getString(R.string.ads_inn);
                        if (response == null) response = "";
                        if (response.length() != 0) {
                            long timeNow = System.currentTimeMillis();
                            // The no-network toast is shown at most once every 3000 ms. The time
                            // is shared through ToastHelper, and a suppressed toast does not reset
                            // the clock. Example: warnings at 0, 2000 and 3500 ms show at 0 and
                            // 3500.
                            if (timeNow > (ToastHelper.lastToastTime + 3000L)) {
                                isSendToast = true;
                                ToastHelper.lastToastTime = timeNow;
                            }
                            if (isSendToast) Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if(isNetAvailable){
                        ActivityNavigator.fileTaskHelper.callback = tsk21.callback;
                        // The context must be ActivitySPBook, since its result launcher starts the
                        // file intent.
                        ActivitySPBook act = (ActivitySPBook) context;

                        Intent intent = FileTaskHelper.buildIntent(tsk21.target);
                        act.resultLauncher.launch(intent);
                    }
                }
                break;

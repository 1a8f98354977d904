/*
 * Cases of TagDialogTask that serve only library/SDK internals on minified names (case 1: InMobi
 * h2_2; default: RevenueCat PostPendingTransactionsHelper); kept out of the build
 * (java-excludes.txt). Moved here verbatim from app/ui/TagDialogTask.java.
 */
            case 1: {
                // Fields are passed through in constructor order, cast to the types this call
                // takes.
                com.inmobi.media.h2_2.a(
                        (String) context,
                        (Map) list,
                        flag,
                        (com.inmobi.media.e5_2) group,
                        (com.inmobi.media.w1_2) loader);
                return;
            }
            default: {
                // Every taskType other than 0 and 1 lands here. context is the helper, list the
                // token, and group and loader the two callbacks.
                PostPendingTransactionsHelper helper = (PostPendingTransactionsHelper) context;
                String token = (String) list;
                Function1 callback = (Function1) group;
                Function1 callback2 = (Function1) loader;
                PostPendingTransactionsHelper.a(helper, token, flag, callback, callback2);
            }

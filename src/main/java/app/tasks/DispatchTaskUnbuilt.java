/*
 * Kind 9 of app.tasks.DispatchTask. Nothing constructs it, and BudgetStore has no `store` with a
 * save(String, LedgerDatabase), so it cannot compile; kept out of the build (java-excludes.txt).
 * Moved here verbatim.
 */
            case 9:
                ((BudgetStore) first).store.save((String) second, (LedgerDatabase) owner);
                return;

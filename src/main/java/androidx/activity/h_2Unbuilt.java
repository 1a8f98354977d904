/*
 * Lines of h_2's "DUTCHPAY" (smart get-cash) branch kept out of the build (java-excludes.txt): they start the
 * loader androidx.fragment.app.k1_2, which exists nowhere, so the branch builds its dialog view but shows nothing yet.
 */
/*
import androidx.fragment.app.k1_2;
                                    (spending.syncThread = new Thread(new k1_2(spending, position, view2, layout, draft, view3, 1))).start();
*/

/*
 * Cases of DeferredTask3 that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved here verbatim from app/ui/DeferredTask3.java.
 */
// ---- index 3 and the default of run()
            case 3:
                ViewUtils.a((View) target, changed);
                break;
            default:
                com.inmobi.media.e9.z(((com.inmobi.media.e9) target), changed);
                break;

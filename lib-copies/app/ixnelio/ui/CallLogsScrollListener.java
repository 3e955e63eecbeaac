// The library's parts of CallLogsScrollListener (first commit, src/main/java/app/ixnelio/ui/CallLogsScrollListener.java), moved here unchanged; outside the build.
import j0.W_2;
import j0.r_2;

            default:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                r_2 scroller = (r_2) context;
                boolean z = true;
                // A vertical bar is kept only when the content is taller than r and r is at least
                // a. The horizontal bar below follows the same rule with q.
                scroller.t = scroller.s.computeVerticalScrollRange() - scroller.r > 0 && scroller.r >= scroller.a;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int i3 = scroller.q;
                if (computeHorizontalScrollRange - i3 <= 0 || i3 < scroller.a) {
                    z = false;
                }
                scroller.u = z;
                if (scroller.t || scroller.u) {
                    if (scroller.t) {
                        int i4 = scroller.r;
                        int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                        float f = i4;
                        // Example: r 1000, range 4000, offset 1000 gives l = (1000+500)*1000/4000
                        // = 375 and k = min(1000, 1000000/4000) = 250.
                        scroller.l = (int) ((computeVerticalScrollOffset + (f / 2.0f)) * f / computeVerticalScrollRange);
                        scroller.k = Math.min(i4, (i4 * i4) / computeVerticalScrollRange);
                    }
                    if (scroller.u) {
                        int i5 = scroller.q;
                        int computeHorizontalScrollRange2 = scroller.s.computeHorizontalScrollRange();
                        float f2 = i5;
                        scroller.o = (int) ((computeHorizontalScrollOffset + (f2 / 2.0f)) * f2 / computeHorizontalScrollRange2);
                        scroller.n = Math.min(i5, (i5 * i5) / computeHorizontalScrollRange2);
                    }
                    // g(1) is applied only from states 0 or 1.
                    if (scroller.v == 0 || scroller.v == 1) {
                        scroller.g(1);
                        return;
                    }
                    return;
                }
                // With neither bar needed, the state is reset to 0 unless it is already 0.
                if (scroller.v != 0) {
                    scroller.g(0);

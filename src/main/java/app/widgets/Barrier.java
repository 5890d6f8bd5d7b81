/*
 * Barrier widget whose b places the anchor chosen by g0 against the same anchor of each referenced
 * widget, the first f0 entries of e0. It first stores y, A, z, B in G slots 0, 1, 2, 3 and gives
 * each a variable from system.l. It then adds one row and one d call for each child that takes
 * part. Finally it ties its own two anchors on that axis and K's anchors with strengths 8, 4 and
 * 0.
 */
package app.widgets;

import a2.o_2;

public class Barrier extends HelperWidget {
    // index into G of the anchor this barrier follows
    public int g0 = 0;
    // when set, every referenced widget takes part regardless of c()
    public boolean h0 = true;
    // extra offset added to each constraint
    public int i0 = 0;

    /**
     * Lists the Y of each of the first f0 entries of e0, comma separated inside braces, after the
     * barrier's own Y.
     */
    @Override
    public String toString() {
        String str = q.g_2.a(o_2.y("[Barrier] "), this.Y, " {");
        for (int i = 0; i < this.f0; i++) {
            ConstraintWidget constraintWidget = this.e0[i];
            if (i > 0) {
                str = o_2.s(str, ", ");
            }
            str = o_2.y(str).append(constraintWidget.Y).toString();
        }
        return o_2.s(str, "}");
    }

    /**
     * Because this is always true, a barrier used as a child of another barrier takes part even
     * when that barrier's h0 is false.
     */
    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void b(q.d system) {
        ConstraintAnchor[] anchors = this.G;
        anchors[0] = this.y;
        anchors[2] = this.z;
        anchors[1] = this.A;
        anchors[3] = this.B;
        int i = 0;
        ConstraintAnchor[] barrierAnchors;
        while (true) {
            barrierAnchors = this.G;
            if (i >= barrierAnchors.length) {
                break;
            }
            barrierAnchors[i].g = system.l(barrierAnchors[i]);
            i++;
        }
        int side = this.g0;
        // With g0 out of range, every anchor still has its variable, but no rows are added.
        if (side < 0 || side >= 4) {
            return;
        }
        ConstraintAnchor barrierAnchor = barrierAnchors[side];
        boolean hasMatchConstraintWidget;
        int index = 0;
        while (true) {
            if (index >= this.f0) {
                hasMatchConstraintWidget = false;
                break;
            }
            ConstraintWidget widget = this.e0[index];
            int currentSide = this.g0;
            // Looks for a taking-part child with j() or n() equal to 3 on the barrier's axis and
            // both of its anchors on that axis connected (d non-null); one such child keeps
            // strength at 4.
            if ((this.h0 || widget.c()) && (((currentSide == 0 || currentSide == 1) && widget.j() == 3 && widget.y.d != null && widget.A.d != null) || ((currentSide == 2 || currentSide == 3) && widget.n() == 3 && widget.z.d != null && widget.B.d != null))) {
                hasMatchConstraintWidget = true;
                break;
            }
            index++;
        }
        boolean horizontalConnected = this.y.c() || this.A.c();
        boolean verticalConnected = this.z.c() || this.B.c();
        int type = this.g0;
        // Strength is 5 only if no such child exists and one of this barrier's own anchors on the
        // g0 axis is connected; for example, g0 = 2 with z connected gives 5.
        boolean applyEquality = !hasMatchConstraintWidget && ((type == 0 && horizontalConnected) || (type == 2 && verticalConnected) || (type == 1 && horizontalConnected) || (type == 3 && verticalConnected));
        int strength = applyEquality ? 5 : 4;
        for (int k = 0; k < this.f0; k++) {
            ConstraintWidget child = this.e0[k];
            if (this.h0 || child.c()) {
                q.h_2 childVariable = system.l(child.G[this.g0]);
                ConstraintAnchor[] childAnchors = child.G;
                int childSide = this.g0;
                childAnchors[childSide].g = childVariable;
                int childMargin;
                // The child's margin counts only when its g0 anchor targets this barrier (d.b ==
                // this); otherwise it is 0.
                if (childAnchors[childSide].d != null && childAnchors[childSide].d.b == this) {
                    childMargin = childAnchors[childSide].e;
                } else {
                    childMargin = 0;
                }
                // Sides 0 and 2 use f with i0 minus margin, while sides 1 and 3 use e with i0 plus
                // margin; for example, i0 = 8 and margin = 3 give 5 or 11.
                if (childSide == 0 || childSide == 2) {
                    q.h_2 barrierVariable = barrierAnchor.g;
                    int value = this.i0 - childMargin;
                    q.b_2 row = system.m();
                    q.h_2 slack = system.n();
                    slack.d = 0;
                    row.f(barrierVariable, childVariable, slack, value);
                    system.c(row);
                } else {
                    q.h_2 barrierVariable = barrierAnchor.g;
                    int value = this.i0 + childMargin;
                    q.b_2 row = system.m();
                    q.h_2 slack = system.n();
                    slack.d = 0;
                    row.e(barrierVariable, childVariable, slack, value);
                    system.c(row);
                }
                // Added for every side, always with i0 plus margin and the chosen strength.
                system.d(barrierAnchor.g, childVariable, this.i0 + childMargin, strength);
            }
        }
        type = this.g0;
        // Each branch ties the two own anchors on the axis at strength 8. It then ties y or z to
        // both of K's anchors on that axis at 4 and 0, and the order of K's two anchors swaps
        // between the two sides.
        if (type == 0) {
            system.d(this.A.g, this.y.g, 0, 8);
            system.d(this.y.g, this.K.A.g, 0, 4);
            system.d(this.y.g, this.K.y.g, 0, 0);
            return;
        }
        if (type == 1) {
            system.d(this.y.g, this.A.g, 0, 8);
            system.d(this.y.g, this.K.y.g, 0, 4);
            system.d(this.y.g, this.K.A.g, 0, 0);
        } else {
            if (type == 2) {
                system.d(this.B.g, this.z.g, 0, 8);
                system.d(this.z.g, this.K.B.g, 0, 4);
                system.d(this.z.g, this.K.z.g, 0, 0);
                return;
            }
            if (type == 3) {
                system.d(this.z.g, this.B.g, 0, 8);
                system.d(this.z.g, this.K.z.g, 0, 4);
                system.d(this.z.g, this.K.B.g, 0, 0);
            }
        }
    }
}

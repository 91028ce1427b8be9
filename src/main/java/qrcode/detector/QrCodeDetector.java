/*
 * Locates a two-dimensional code in a binarized BitMatrix and samples it into an upright bit grid.
 * detect() runs the steps in order: BorderDetector supplies rough corners, orderCorners rotates
 * them so the side with the fewest colour changes comes first, orientCorners picks one of two
 * arrangements, findFourthCorner recomputes the corner at index 3, and expandCorners moves all
 * four outward. The grid size comes from transition counts rounded up to even. Every measurement
 * relies on countTransitions, which walks a straight pixel line and counts black-white changes.
 */
package qrcode.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import app.detector.BorderDetector;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

/**
 * 二维码检测器：负责在码区外围查找、矫正角点并采样比特矩阵。
 */
public final class QrCodeDetector {

    public final BitMatrix image;
    public final BorderDetector detector;

    public QrCodeDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.detector = new BorderDetector(image);
    }

    /**
     * 将角点沿远离四角中心的方向外推 1 像素。
     */
    public static ResultPoint pushOutward(ResultPoint point, float centerX, float centerY) {
        float x = point.getX();
        float y = point.getY();
        // A coordinate equal to the centre moves in the positive direction; e.g. centre (10,10)
        // and point (4,12) give (3,13).
        if (x < centerX) {
            x -= 1.0f;
        } else {
            x += 1.0f;
        }
        if (y < centerY) {
            y -= 1.0f;
        } else {
            y += 1.0f;
        }
        return new ResultPoint(x, y);
    }

    /**
     * 根据四个角点，将倾斜的码区变换为直立矩阵。
     */
    public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft,
                                                      ResultPoint topRight,
                                                      ResultPoint bottomLeft,
                                                      ResultPoint bottomRight,
                                                      int dimensionX,
                                                      int dimensionY) throws NotFoundException {
        // Destination corners sit at cell centres, 0.5 in from the grid edge; the source points
        // are passed as topLeft, bottomRight, bottomLeft, topRight against destination corners
        // (0.5,0.5), (dimX-0.5,0.5), (dimX-0.5,dimY-0.5), (0.5,dimY-0.5).
        GridSampler transform = GridSampler.getInstance();
        return transform.sampleGrid(image, dimensionX, dimensionY, 0.5f, 0.5f, dimensionX - 0.5f, 0.5f,
                dimensionX - 0.5f, dimensionY - 0.5f, 0.5f, dimensionY - 0.5f, topLeft.getX(),
                topLeft.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(),
                bottomLeft.getY(), topRight.getX(), topRight.getY());
    }

    /**
     * Moves 1/(dimension+1) of the way from start to end: start (0,0), end (50,100) and dimension
     * 4 give (10,20). Every caller here passes at least 4, so the divisor is at least 5.
     */
    public static ResultPoint interpolatePoint(ResultPoint start, ResultPoint end, int dimension) {
        float deltaX = end.getX() - start.getX();
        float deltaY = end.getY() - start.getY();
        float lineX = start.getX() + deltaX / (dimension + 1);
        float lineY = start.getY() + deltaY / (dimension + 1);
        return new ResultPoint(lineX, lineY);
    }


    /**
     * Reads ic in tl, tr, bl, br order; the point at index 3 serves only as the base from which
     * two replacement candidates are stepped off. Returns null when neither candidate lies in the
     * image.
     */
    public final ResultPoint findFourthCorner(ResultPoint[] ic) {
        ResultPoint tl = ic[0];
        ResultPoint tr = ic[1];
        ResultPoint bl = ic[2];
        ResultPoint br = ic[3];
        int dimDirectionTopLeft = countTransitions(tl, br);
        ResultPoint p1 = interpolatePoint(tl, tr, (countTransitions(tr, br) + 1) * 4);
        ResultPoint p2 = interpolatePoint(bl, tr, (dimDirectionTopLeft + 1) * 4);
        int dimDirectionP1 = countTransitions(p1, br);
        int dimDirectionP2 = countTransitions(p2, br);
        // Candidate o1 steps from br along the tr-to-bl direction and o2 along the tr-to-tl
        // direction, each step being that vector divided by the probe's transition count to br
        // plus one.
        float p1H = (bl.getX() - tr.getX()) / (dimDirectionP1 + 1);
        float p1V = (bl.getY() - tr.getY()) / (dimDirectionP1 + 1);
        ResultPoint o1 = new ResultPoint(br.getX() + p1H, br.getY() + p1V);

        float p2H = (tl.getX() - tr.getX()) / (dimDirectionP2 + 1);
        float p2V = (tl.getY() - tr.getY()) / (dimDirectionP2 + 1);
        ResultPoint o2 = new ResultPoint(br.getX() + p2H, br.getY() + p2V);
        if (!isInImage(o1)) {
            return isInImage(o2) ? o2 : null;
        }
        if (!isInImage(o2)) return o1;
        // With both candidates inside, the one crossed by more colour changes from p1 and p2 wins;
        // a tie goes to o2.
        return countTransitions(p1, o1) + countTransitions(p2, o1) > countTransitions(p1, o2) + countTransitions(p2, o2) ? o1 : o2;

    }


    public DetectorResult detect() throws NotFoundException {

        //1.检测初始角点并排序
        ResultPoint[] lc = orientCorners(orderCorners(detector.detect()));
        //2.寻找第四个点
        lc[3] = findFourthCorner(lc);
        // A null fourth corner means no candidate lay inside the image, which is reported as no
        // code found.
        if (lc[3] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        //3.校正四个角点
        lc = expandCorners(lc);
        ResultPoint tl = lc[0];
        ResultPoint tr = lc[1];
        ResultPoint bl = lc[2];
        ResultPoint br = lc[3];
        //4.由两条边上的跳变数得到尺寸，并取偶数
        int dimensionTop = countTransitions(tl, br) + 1;
        int dimensionSide = countTransitions(bl, br) + 1;
        if ((dimensionTop & 0x01) == 1) {
            dimensionTop++;
        }
        if ((dimensionSide & 0x01) == 1) {
            dimensionSide++;
        }
        //两边长度相近时按正方形处理
        if ((dimensionTop * 4 < (dimensionSide * 7))
                && (dimensionSide * 4 < (dimensionTop * 7)))
            dimensionTop = dimensionSide = Math.max(dimensionTop, dimensionSide);
        // With sides 22 and 30 the square test holds (88 < 210, 120 < 154), so both become 30;
        // with 22 and 40 it fails (160 is not below 154) and the grid stays 22 by 40.
        BitMatrix bits = sampleGrid(image, tl, tr, bl, br, dimensionTop, dimensionSide);
        return new DetectorResult(bits, new ResultPoint[]{tl, tr, bl, br});
    }

    /**
     * Rotates the corner list so it starts from the perimeter side with the fewest transitions. A
     * later side replaces the current best only when strictly smaller, so ties keep the earlier
     * side.
     */
    public final ResultPoint[] orderCorners(ResultPoint[] lc) {
        ResultPoint tl = lc[0];
        ResultPoint tr = lc[1];
        ResultPoint br = lc[3];
        ResultPoint bl = lc[2];
        int dimDirectionTopLeftToTopRight = countTransitions(tl, tr);
        int dimDirectionTopRightToBottomRight = countTransitions(tr, br);
        int dimDirectionBottomRightToBottomLeft = countTransitions(br, bl);
        int dimDirectionBottomLeftToTopLeft = countTransitions(bl, tl);

        // 以跳变数最少的边为起点重新排列角点
        ResultPoint[] result = {bl, tl, tr, br};
        // E.g. side counts 10, 6, 8, 12 for tl-tr, tr-br, br-bl, bl-tl: the second is smaller,
        // giving {tl, tr, br, bl}, and neither later side beats 6.
        int min = dimDirectionTopLeftToTopRight;
        if (dimDirectionTopLeftToTopRight > dimDirectionTopRightToBottomRight) {
            result[0] = tl;
            result[1] = tr;
            result[2] = br;
            result[3] = bl;
            min = dimDirectionTopRightToBottomRight;
        }
        if (min > dimDirectionBottomRightToBottomLeft) {
            result[0] = tr;
            result[1] = br;
            result[2] = bl;
            result[3] = tl;
            min = dimDirectionBottomRightToBottomLeft;
        }
        if (min > dimDirectionBottomLeftToTopLeft) {
            result[0] = br;
            result[1] = bl;
            result[2] = tl;
            result[3] = tr;
        }
        return result;
    }

    /**
     * Probes a point near tr toward bl and one near bl toward tr, then counts the changes between
     * each probe and tl or br. Fewer on the tl side keeps the order; otherwise the list becomes
     * tr, bl, br, tl. The array passed in is rewritten and returned.
     */
    public final ResultPoint[] orientCorners(ResultPoint[] lc) {
        ResultPoint tl = lc[0];
        ResultPoint tr = lc[1];
        ResultPoint bl = lc[2];
        ResultPoint br = lc[3];
        int counts = (countTransitions(tl, br) + 1) * 4;
        ResultPoint o1 = interpolatePoint(tr, bl, counts);
        ResultPoint o2 = interpolatePoint(bl, tr, counts);

        if (countTransitions(o1, tl) < countTransitions(o2, br)) {
            lc[0] = tl;
            lc[1] = tr;
            lc[2] = bl;
            lc[3] = br;
        } else {
            lc[0] = tr;
            lc[1] = bl;
            lc[2] = br;
            lc[3] = tl;
        }
        return lc;
    }

    /**
     * x is accepted from 0 but y only above 0, and each must be below the image width or height.
     */
    public final boolean isInImage(ResultPoint p) {
        return p.getX() >= 0 && p.getX() < image.getWidth()
                && p.getY() > 0 && p.getY() < image.getHeight();
    }

    /**
     * Returns a new array. Each output corner starts just off one pushed-out corner along its edge
     * and is stepped toward the diagonally opposite corner, e.g. the first starts near tl toward
     * tr, then moves toward br.
     */
    public final ResultPoint[] expandCorners(ResultPoint[] lc) {
        ResultPoint tl = lc[0];
        ResultPoint tr = lc[1];
        ResultPoint bl = lc[2];
        ResultPoint br = lc[3];
        int dimDirectionTopLeft = countTransitions(tl, br) + 1;
        ResultPoint ic1 = interpolatePoint(tl, tr, (countTransitions(bl, br) + 1) * 4);
        ResultPoint ic2 = interpolatePoint(bl, tr, dimDirectionTopLeft * 4);
        int dimDirectionic1 = countTransitions(ic1, br) + 1;
        int dimDirectionic2 = countTransitions(ic2, br) + 1;
        // Odd counts are rounded up to even before they set the step sizes below, e.g. 13 becomes
        // 14.
        if ((dimDirectionic1 & 0x01) == 1) {
            dimDirectionic1++;
        }
        if ((dimDirectionic2 & 0x01) == 1) {
            dimDirectionic2++;
        }
        float xCenter = (tl.getX() + tr.getX() + bl.getX() + br.getX()) / 4.0f;
        float yCenter = (tl.getY() + tr.getY() + bl.getY() + br.getY()) / 4.0f;
        // 四个角点各自向外推 1 像素
        tl = pushOutward(tl, xCenter, yCenter);
        tr = pushOutward(tr, xCenter, yCenter);
        bl = pushOutward(bl, xCenter, yCenter);
        br = pushOutward(br, xCenter, yCenter);
        ic1 = interpolatePoint(tl, tr, dimDirectionic2 * 4);
        ic2 = interpolatePoint(tr, tl, dimDirectionic2 * 4);
        ResultPoint ic3 = interpolatePoint(bl, br, dimDirectionic2 * 4);
        ResultPoint ic4 = interpolatePoint(br, bl, dimDirectionic2 * 4);
        return new ResultPoint[]{
                interpolatePoint(ic1, br, dimDirectionic1 * 4),
                interpolatePoint(ic2, bl, dimDirectionic1 * 4),
                interpolatePoint(ic3, tr, dimDirectionic1 * 4),
                interpolatePoint(ic4, tl, dimDirectionic1 * 4)
        };
    }

    /**
     * 统计从 src 到 dst 连线上黑白跳变的次数
     */
    public final int countTransitions(ResultPoint src, ResultPoint dst) {
        // Coordinates are truncated to int, so when both ends fall on the same column after the
        // swap below the loop never runs and 0 is returned.
        int swap = 0;
        int x0 = (int) src.getX();
        int y0 = (int) src.getY();
        int x1 = (int) dst.getX();
        int y1 = (int) dst.getY();
        int result = 0;
        boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
        // Swapping axes for steep lines makes the loop step along the longer axis, so each pixel
        // on the line is visited once.
        if (steep) {
            swap = x0;
            x0 = y0;
            y0 = swap;
            swap = x1;
            x1 = y1;
            y1 = swap;
        }
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int error = -dx / 2;
        int ystep = y0 < y1 ? 1 : -1;
        int xstep = x0 < x1 ? 1 : -1;
        // When steep, the coordinates are swapped back for the lookup, since BitMatrix.get takes x
        // first and y second.
        boolean startState = image.get(steep ? y0 : x0, steep ? x0 : y0);
        // The loop stops before x1, so the destination pixel is not sampled; e.g. pixels white,
        // black, black, white up to x1-1 count 2 transitions.
        for (int x = x0, y = y0; x != x1; x += xstep) {
            boolean state = image.get(steep ? y : x, steep ? x : y);
            if (state != startState) {
                result++;
                startState = state;
            }
            error += dy;
            if (error > 0) {
                if (y == y1) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return result;
    }


}

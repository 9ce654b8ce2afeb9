/*
 * Reads a Data Matrix barcode from a binarized image and returns its text, raw bytes, corner
 * points and metadata. With the PURE_BARCODE hint the image is taken to hold only the symbol, and
 * its grid is resampled straight from the bounding box of the dark pixels. Otherwise a Detector
 * finds corner points, and the code orders them, estimates a missing corner and the grid size from
 * transitionsBetween counts, then samples the module grid through a perspective transform. Either
 * path hands a BitMatrix to the ZXing Decoder held in a field, and the decoded fields are packed
 * into a Result tagged DATA_MATRIX.
 */
package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.datamatrix.decoder.Decoder;

import java.util.List;
import java.util.Map;

import barcode.BinaryBitmap;
import barcode.Reader;
import barcode.Result;
import barcode.ResultPoint;

import common.BitMatrix;
import common.DecoderResult;
import common.GridSampler;
import common.PerspectiveTransform;

import detection.Detector;

public final class DataMatrixReader implements Reader {
    /**
     * Shared empty corner array, used for pure-barcode results, which report no location.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One decoder per reader, reused by every decode call.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Passing null hints means this overload always takes the detector path.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // The image holds only the symbol: read the modules straight from its bounding box.
            BitMatrix bits = image.getBlackMatrix();
            int[] topLeft = bits.getTopLeftOnBit();
            int[] bottomRight = bits.getBottomRightOnBit();
            // Null corners mean the matrix has no dark pixel, so there is nothing to read.
            if (topLeft == null || bottomRight == null) {
                throw NotFoundException.INSTANCE;
            }
            int left = topLeft[0];
            int top = topLeft[1];
            final int width = bits.width;
            // Walk right along the top row from the top-left dark pixel; the length of that dark
            // run is taken as the width of one module in pixels.
            while (left < width && bits.get(left, top)) {
                left++;
            }
            // A dark run that reaches the right edge gives no module boundary to measure.
            if (left == width) {
                throw NotFoundException.INSTANCE;
            }
            int moduleSize = left - topLeft[0];
            if (moduleSize == 0) {
                throw NotFoundException.INSTANCE;
            }
            // Example: top-left (10,20), bottom-right (109,119) and a run ending at x=20 give
            // moduleSize 10, so the grid is (109-10+1)/10 = 10 modules wide and (119-20+1)/10 = 10
            // high. Integer division drops any partial module.
            int matrixWidth = (bottomRight[0] - topLeft[0] + 1) / moduleSize;
            int matrixHeight = (bottomRight[1] - topLeft[1] + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.INSTANCE;
            }
            // Starting half a module in puts every sample at a module centre; in the example x
            // runs 15, 25 … 105 and y runs 25, 35 … 115.
            int nudge = moduleSize / 2;
            top += nudge;
            left = topLeft[0] + nudge;
            BitMatrix newBits = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        newBits.set(x, y);
                    }
                }
            }
            decoderResult = decoder.decode(newBits);
            points = NO_POINTS;
        } else {
            BitMatrix bits = image.getBlackMatrix();
            Detector detector = new Detector(bits);
            ResultPoint[] cornerPoints = detector.rectangleDetector.detect();
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[3];
            ResultPoint pointD = cornerPoints[2];
            // Each of the four sides gets a count, and the comparisons below choose a rotation of
            // the corners from these counts.
            int shorter = detector.transitionsBetween(pointA, pointB);
            int longer = detector.transitionsBetween(pointB, pointC);
            int longer2 = detector.transitionsBetween(pointC, pointD);
            int shorter2 = detector.transitionsBetween(pointD, pointA);
            // Rotate the corners so that the side with the fewest transitions comes first.
            ResultPoint[] points2 = {pointD, pointA, pointB, pointC};
            if (shorter > longer) {
                points2[0] = pointA;
                points2[1] = pointB;
                points2[2] = pointC;
                points2[3] = pointD;
                shorter = longer;
            }
            if (shorter > longer2) {
                points2[0] = pointB;
                points2[1] = pointC;
                points2[2] = pointD;
                points2[3] = pointA;
            } else {
                longer2 = shorter;
            }
            if (longer2 > shorter2) {
                points2[0] = pointC;
                points2[1] = pointD;
                points2[2] = pointA;
                points2[3] = pointB;
            }
            pointA = points2[0];
            pointB = points2[1];
            pointC = points2[2];
            pointD = points2[3];
            // The A-to-D count plus one, shifted left by two (multiplied by four), is the last
            // argument given to shiftPoint for both points.
            int t = detector.transitionsBetween(pointA, pointD) + 1;
            int dimension = t << 2;
            ResultPoint c1 = Detector.shiftPoint(pointB, pointC, dimension);
            ResultPoint c2 = Detector.shiftPoint(pointC, pointB, dimension);
            // Comparing the counts taken from the two shifted points decides whether to keep the
            // current rotation or advance it by one corner.
            if (detector.transitionsBetween(c1, pointA) < detector.transitionsBetween(c2, pointD)) {
                points2[0] = pointA;
                points2[1] = pointB;
                points2[2] = pointC;
                points2[3] = pointD;
            } else {
                points2[0] = pointB;
                points2[1] = pointC;
                points2[2] = pointD;
                points2[3] = pointA;
            }
            pointA = points2[0];
            pointB = points2[1];
            pointC = points2[2];
            pointD = points2[3];
            int t2 = detector.transitionsBetween(pointA, pointD) + 1;
            int dimension2 = (detector.transitionsBetween(pointB, pointD) + 1) << 2;
            ResultPoint c3 = Detector.shiftPoint(pointA, pointB, dimension2);
            dimension2 = t2 << 2;
            ResultPoint c4 = Detector.shiftPoint(pointC, pointB, dimension2);
            // Estimate the fourth corner from both sides and keep the better candidate.
            int transitionsC = detector.transitionsBetween(c3, pointD);
            int transitionsA = detector.transitionsBetween(c4, pointD);
            // Adding one turns a count n into a step of n+1; with transitionsC = 9, the candidate
            // lies one tenth of the B-to-C vector beyond D.
            float stepC = transitionsC + 1;
            ResultPoint corner = new ResultPoint((pointC.x - pointB.x) / stepC + pointD.x,
                    (pointC.y - pointB.y) / stepC + pointD.y);
            float stepA = transitionsA + 1;
            ResultPoint otherCorner = new ResultPoint((pointA.x - pointB.x) / stepA + pointD.x,
                    (pointA.y - pointB.y) / stepA + pointD.y);
            // A candidate that isValid rejects is dropped; if both are rejected, corner becomes
            // null and the scan fails just below.
            if (!detector.isValid(corner)) {
                if (!detector.isValid(otherCorner)) {
                    corner = null;
                } else {
                    corner = otherCorner;
                }
            } else if (detector.isValid(otherCorner)) {
                // With both candidates valid, corner is kept only when its summed counts to c3 and
                // c4 are strictly larger; a tie goes to otherCorner.
                int sum1 = detector.transitionsBetween(c3, corner) + detector.transitionsBetween(c4, corner);
                int sum2 = detector.transitionsBetween(c3, otherCorner)
                        + detector.transitionsBetween(c4, otherCorner);
                if (sum1 <= sum2) {
                    corner = otherCorner;
                }
            }
            points2[3] = corner;
            if (corner == null) {
                throw NotFoundException.INSTANCE;
            }
            pointD = corner;
            // Move the corners onto the module centres before sampling.
            int dimH = detector.transitionsBetween(pointA, pointD) + 1;
            ResultPoint shiftedA = Detector.shiftPoint(pointA, pointB,
                    (detector.transitionsBetween(pointC, pointD) + 1) << 2);
            ResultPoint shiftedC = Detector.shiftPoint(pointC, pointB, dimH << 2);
            int dim1 = detector.transitionsBetween(shiftedA, pointD) + 1;
            int dim2 = detector.transitionsBetween(shiftedC, pointD) + 1;
            // Odd counts are rounded up to even: 11 becomes 12, while 12 stays 12.
            int dim21 = (dim1 & 0x01) == 1 ? dim1 + 1 : dim1;
            int dim22 = (dim2 & 0x01) == 1 ? dim2 + 1 : dim2;
            // The mean of the four corners is the reference point passed to moveAway for each
            // corner.
            float sumX = pointA.x + pointB.x + pointC.x + pointD.x;
            float sumY = pointA.y + pointB.y + pointC.y + pointD.y;
            float centerX = sumX / 4.0f;
            float centerY = sumY / 4.0f;
            pointA = Detector.moveAway(pointA, centerX, centerY);
            pointB = Detector.moveAway(pointB, centerX, centerY);
            pointC = Detector.moveAway(pointC, centerX, centerY);
            pointD = Detector.moveAway(pointD, centerX, centerY);
            dim22 = dim22 << 2;
            dim21 = dim21 << 2;
            ResultPoint tmp1 = Detector.shiftPoint(pointA, pointB, dim22);
            ResultPoint c5 = Detector.shiftPoint(tmp1, pointD, dim21);
            ResultPoint tmp2 = Detector.shiftPoint(pointB, pointA, dim22);
            ResultPoint c6 = Detector.shiftPoint(tmp2, pointC, dim21);
            ResultPoint tmp3 = Detector.shiftPoint(pointC, pointD, dim22);
            ResultPoint c7 = Detector.shiftPoint(tmp3, pointB, dim21);
            ResultPoint tmp4 = Detector.shiftPoint(pointD, pointC, dim22);
            ResultPoint c8 = Detector.shiftPoint(tmp4, pointA, dim21);
            // The grid sizes are measured again between the adjusted points and rounded up to even
            // in the same way.
            dim1 = detector.transitionsBetween(c5, c8) + 1;
            dim2 = detector.transitionsBetween(c7, c8) + 1;
            if ((dim1 & 0x01) == 1) {
                dim1 += 1;
            }
            if ((dim2 & 0x01) == 1) {
                dim2 += 1;
            }

            // Sizes within a 7:4 ratio of each other become a square of the larger size. For
            // example, 12 and 14 pass (48 < 98 and 56 < 84) and both become 14. Sizes 12 and 26
            // fail (104 is not below 84) and stay a 12 by 26 rectangle.
            if (4 * dim1 < 7 * dim2 && 4 * dim2 < 7 * dim1) {
                dim1 = Math.max(dim1, dim2);
                dim2 = dim1;
            }

            // The transform maps the module-centre square of the target grid, from 0.5 to dim-0.5
            // on each axis, onto c5, c8, c7 and c6 in turn, and sampleGrid reads a dim1 by dim2
            // grid of bits through it.
            bits = GridSampler.sampleGrid(
                    bits,
                    dim1,
                    dim2,
                    PerspectiveTransform.quadrilateralToQuadrilateral(
                            0.5f,
                            0.5f,
                            dim1 - 0.5f,
                            0.5f,
                            dim1 - 0.5f,
                            dim2 - 0.5f,
                            0.5f,
                            dim2 - 0.5f,
                            c5.x,
                            c5.y,
                            c8.x,
                            c8.y,
                            c7.x,
                            c7.y,
                            c6.x,
                            c6.y));

            // The reported points are the four sampling corners, not the raw output of the
            // detector.
            points = new ResultPoint[]{c5, c6, c7, c8};
            decoderResult = decoder.decode(bits);
        }

        Result result = new Result(
                decoderResult.text,
                decoderResult.rawBytes,
                points,
                BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Metadata is added only for values the decoder produced; a null segment list or a null
        // error-correction level leaves that key out of the result.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * There is nothing to clear here, because the only instance field is the final decoder.
     */
    @Override
    public void reset() {
        // do nothing
    }

}

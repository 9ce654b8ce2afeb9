/*
 * Models one cell of a biological network as an 80-pixel square that wraps across the edges of its
 * network's drawing region, so the opposite edges act as joined. rebuild lays out the square from
 * the cell's centre, the network's padding and the region, and splits it into up to four
 * rectangles kept in parts. hit tests a point against every piece, while draw shapes and paints
 * only the first piece. rebuild must run before draw or hit, since the pieces are only computed
 * there.
 */
package ru.ZalteVio.JCSP.tools.common.window.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.util.Vector;

import ru.ZalteVio.JCSP.tools.common.window.DialogConstants;

/**
 * Клетки биологической сети.
 */
public final class BioNetCell implements IBioNetObject, IBioBuilder, DialogConstants {

    /**
     * Базовые ширина и высота клетки.
     */
    public final static int CELL_WIDTH = 16;

    public final static int CELL_HEIGHT = 16;

    /**
     * Fill colour given to the constructor; used only by draw.
     */
    private final Paint paint;

    /**
     * Ссылка на родительский объект.
     */
    private final BioNetCellBlock parentBlock;

    /**
     * Pieces of the cell after wrapping: index 0 is the main piece inside the region, and later
     * indices are the strips carried over to opposite edges. The list is empty until rebuild fills
     * it.
     */
    private final Vector<Rect> parts = new Vector<>();

    /**
     * Centre of the cell, before the network's dynamic padding is subtracted.
     */
    private final int cellX;
    private final int cellY;

    public BioNetCell(BioNetCellBlock parent, int cellX, int cellY, int cellColor) {
        this.parentBlock = parent;
        this.cellX = cellX;
        this.cellY = cellY;
        this.paint = new Paint();
        this.paint.setStrokeWidth(1.0f);
        this.paint.setColor(cellColor);
    }

    @Override
    public void draw(Canvas canvas) {
        final int drawingRegionLeft = this.parentBlock.getParentBioNet().getDrawingRegion().left;
        final int drawingRegionTop = this.parentBlock.getParentBioNet().getDrawingRegion().top;
        final int drawingRegionRight = this.parentBlock.getParentBioNet().getDrawingRegion().right;
        // Only the main piece is shaped and drawn; this throws if rebuild has not yet filled
        // parts.
        Rect rect = parts.get(0);

        final int deltaSide = CELL_WIDTH*5;

        // By default the full 80-pixel square is anchored at the main piece's top-left, so a piece
        // cut on its right or bottom keeps rounded corners only on its uncut sides.
        Rect rectCurve = new Rect(
                rect.left, rect.top,
                rect.left + deltaSide, rect.top + deltaSide
        );

        // A piece touching both the region's left and top edges is treated as cut there, so the
        // square is anchored at its bottom-right and the cut sides fall outside the piece.
        if (rect.left == drawingRegionLeft && rect.top == drawingRegionTop) {
            rectCurve = new Rect(
                    rect.right - deltaSide, rect.bottom - deltaSide,
                    rect.right, rect.bottom
            );
        } else if (rect.right == drawingRegionRight && rect.top == drawingRegionTop) {
            // Touching the right and top edges: the square is anchored at the bottom-left.
            rectCurve = new Rect(
                    rect.left, rect.bottom - deltaSide,
                    rect.left + deltaSide, rect.bottom
            );
        } else if (rect.left == drawingRegionLeft) {
            // Touching only the left edge: the square is anchored at the top-right, e.g. piece
            // (0,360,50,440) gives square (-30,360,50,440).
            rectCurve = new Rect(
                    rect.right - deltaSide, rect.top,
                    rect.right, rect.top + deltaSide
            );
        } else if (rect.top == drawingRegionTop) {
            // Touching only the top edge: the square is anchored at the bottom-left.
            rectCurve = new Rect(
                    rect.left, rect.bottom - deltaSide,
                    rect.left + deltaSide, rect.bottom
            );
        }

        final Path roundRectPath = new Path();
        final RectF rectF = new RectF(rectCurve);
        roundRectPath.addRoundRect(rectF, 20, 20, Path.Direction.CW);


        final Region rectRegion = new Region(rect);
        final Region region = new Region();
        // Clipping the rounded square to the main piece keeps the rounded corners on the inner
        // side and leaves straight edges where the square runs past the piece.
        region.setPath(roundRectPath, rectRegion);

        final Path cellPath = region.getBoundaryPath();
        cellPath.close();
        canvas.drawPath(cellPath, paint);
    }

    @Override
    public boolean hit(Point point) {
        Log.v("CSP_DIALOG", "Hit to any part of the cell.");
        // Rect.contains includes the left and top edges but not the right and bottom ones, so a
        // point on a shared boundary belongs to the piece that starts there.
        for (Rect rect : parts) {
            if (rect.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void rebuild() {
        Log.v("CSP_DIALOG","Rebuild a cell.");
        // Old pieces are dropped so repeated rebuilds do not pile up.
        parts.clear();

        final int paddingX = this.parentBlock.getParentBioNet().getDynamicPaddingX();
        final int paddingY = this.parentBlock.getParentBioNet().getDynamicPaddingY();

        final int drawingRegionLeft = this.parentBlock.getParentBioNet().getDrawingRegion().left;
        final int drawingRegionTop = this.parentBlock.getParentBioNet().getDrawingRegion().top;
        final int drawingRegionRight = this.parentBlock.getParentBioNet().getDrawingRegion().right;
        final int drawingRegionBottom = this.parentBlock.getParentBioNet().getDrawingRegion().bottom;

        // Сторона клетки - пятикратный базовый размер.
        final int deltaSide = CELL_WIDTH*5;

        // Выполняется коррекция координат.
        final int correctXLeft = cellX - paddingX - deltaSide/2;
        final int correctYTop = cellY - paddingY - deltaSide/2;
        final int correctXRight = correctXLeft + deltaSide;
        final int correctYBottom = correctYTop + deltaSide;

        int cellWidth = deltaSide;
        int cellHeight = deltaSide;

        int marginX = 0;
        int marginY = 0;

        // A right overflow moves the excess width to the region's left edge; with region 0..1000,
        // no padding and cellX 990, left is 950, right is 1030, marginX is 30 and the main width
        // is 50.
        final boolean cornerR = correctXRight > drawingRegionRight;
        if (cornerR) {
            marginX = correctXRight - drawingRegionRight;
            cellWidth = deltaSide - marginX;
        }
        // A left overflow is carried to the right edge; cellX 10 gives left -30, marginX 30 and
        // width 50.
        final boolean cornerL = correctXLeft < drawingRegionLeft;
        if (cornerL) {
            marginX = drawingRegionLeft - correctXLeft;
            cellWidth = cellWidth - marginX;
        }
        // The vertical checks mirror the horizontal ones: a bottom overflow goes to the top edge
        // and a top overflow to the bottom.
        final boolean cornerB = correctYBottom > drawingRegionBottom;
        if (cornerB) {
            marginY = correctYBottom - drawingRegionBottom;
            cellHeight = deltaSide - marginY;
        }
        final boolean cornerT = correctYTop < drawingRegionTop;
        if (cornerT) {
            marginY = drawingRegionTop - correctYTop;
            cellHeight = cellHeight - marginY;
        }

        // The main piece starts at the unshifted corner; the left and top cases below move it back
        // inside the region.
        parts.add(new Rect(correctXLeft, correctYTop, correctXLeft + cellWidth, correctYTop + cellHeight));
        if (cornerR) {
            Log.v("CSP_DIALOG","Cell is beyond of the right side.");
            // Wrapped strip of width marginX at the left edge, covering the same rows as the main
            // piece.
            final Rect cornerRRect = new Rect(drawingRegionLeft, correctYTop, drawingRegionLeft + marginX, correctYTop + cellHeight);
            parts.add(cornerRRect);
        }
        if (cornerL) {
            Log.v("CSP_DIALOG","Cell is beyond of the lift side.");
            final Rect cornerLRect = new Rect(drawingRegionRight - marginX, correctYTop, drawingRegionRight, correctYTop + cellHeight);
            parts.add(cornerLRect);
            final Rect rect = parts.firstElement();
            // Shifting by marginX makes the main piece start at the region's left edge, e.g.
            // -30..20 becomes 0..50.
            parts.set(0, new Rect(rect.left + marginX, rect.top, rect.left + marginX + cellWidth, rect.bottom));
        }
        if (cornerB) {
            Log.v("CSP_DIALOG","Cell is beyond of the bottom side.");
            final Rect cornerBRect = new Rect(correctXLeft, drawingRegionTop, correctXLeft + cellWidth, drawingRegionTop + marginY);
            parts.add(cornerBRect);
        }
        if (cornerT) {
            Log.v("CSP_DIALOG","Cell is beyond of the top side.");
            final Rect cornerTRect = new Rect(correctXLeft, drawingRegionBottom - marginY, correctXLeft + cellWidth, drawingRegionBottom);
            parts.add(cornerTRect);
            final Rect rect = parts.firstElement();
            parts.set(0, new Rect(rect.left, rect.top + marginY, rect.right, rect.top + marginY + cellHeight));
        }
        // When both axes overflow, a diagonal piece is added at the opposite corner, and earlier
        // strips are moved to line up with the shifted main piece.
        if (cornerR && cornerB) {
            Log.v("CSP_DIALOG","Cell is beyond of the right and bottom side.");
            final Rect cornerRRect = new Rect(drawingRegionLeft, drawingRegionTop, drawingRegionLeft + marginX, drawingRegionTop + marginY);
            parts.add(cornerRRect);
        }
        if (cornerR && cornerT) {
            Log.v("CSP_DIALOG","Cell is beyond of the right and top side.");
            final Rect cornerRRect = new Rect(drawingRegionLeft, drawingRegionBottom - marginY, drawingRegionLeft + marginX, drawingRegionBottom);
            parts.add(cornerRRect);
            // Index 1 is the right-overflow strip; it now starts at the region's top, like the
            // main piece shifted down.
            parts.set(1, new Rect(drawingRegionLeft, drawingRegionTop, drawingRegionLeft + marginX, drawingRegionTop + cellHeight));
        }
        if (cornerL && cornerB) {
            Log.v("CSP_DIALOG","Cell is beyond of the left and bottom side.");
            final Rect cornerRRect = new Rect(drawingRegionRight - marginX, drawingRegionTop, drawingRegionRight, drawingRegionTop + marginY);
            parts.add(cornerRRect);
            // Index 2 is the bottom-overflow strip; it now starts at the region's left, like the
            // shifted main piece.
            parts.set(2, new Rect(drawingRegionLeft, drawingRegionTop, drawingRegionLeft + cellWidth, drawingRegionTop + marginY));
        }
        if (cornerL && cornerT) {
            Log.v("CSP_DIALOG","Cell is beyond of the left and top side.");
            final Rect cornerRRect = new Rect(drawingRegionRight - marginX, drawingRegionBottom - marginY, drawingRegionRight, drawingRegionBottom);
            parts.add(cornerRRect);
            // Both strips follow the shifted main piece: the left-overflow strip now starts at the
            // top, and the top-overflow strip starts at the left.
            parts.set(1, new Rect(drawingRegionRight - marginX, drawingRegionTop, drawingRegionRight, drawingRegionTop + cellHeight));
            parts.set(2, new Rect(drawingRegionLeft, drawingRegionBottom - marginY, drawingRegionLeft + cellWidth, drawingRegionBottom));
        }
    }
}

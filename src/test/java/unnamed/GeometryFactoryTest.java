package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Slide shapes get their outline from GeometryFactory: presets built on the 21600 grid are scaled
 * onto the frame, moved frames shift the paths, and a preset with no geometry of its own keeps
 * its frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeometryFactoryTest
{
    private static RectF bounds( ShapeGeometry geometry, int index )
    {
        RectF r = new RectF();
        geometry.getPath( index ).computeBounds( r, true );
        return r;
    }

    @Test
    public void presetsFollowTheirFrame()
    {
        ShapeGeometry diamond = GeometryFactory.create( "flowChartDecision" );
        diamond.setRect( new Rect( 100, 50, 316, 266 ) );
        assertEquals( new RectF( 100, 50, 316, 266 ), bounds( diamond, 0 ) );
        assertEquals( new Rect( 154, 104, 262, 212 ), diamond.getTextRect() );

        // The same size elsewhere moves the paths; another size rebuilds them.
        diamond.setRect( new Rect( 0, 0, 216, 216 ) );
        assertEquals( new RectF( 0, 0, 216, 216 ), bounds( diamond, 0 ) );
        diamond.setRect( new Rect( 0, 0, 432, 216 ) );
        assertEquals( new RectF( 0, 0, 432, 216 ), bounds( diamond, 0 ) );

        // An adjustment reshapes the preset: the cube's depth moves its inner edges.
        ShapeGeometry cube = GeometryFactory.create( "cube" );
        cube.setRect( new Rect( 0, 0, 216, 216 ) );
        String before = bounds( cube, 1 ) + " " + bounds( cube, 2 ) + " " + bounds( cube, 3 );
        cube.setAdjustment( 0, 10800 );
        String after = bounds( cube, 1 ) + " " + bounds( cube, 2 ) + " " + bounds( cube, 3 );
        assertTrue( before + " / " + after, !before.equals( after ) );
        assertEquals( new RectF( 0, 0, 216, 216 ), bounds( cube, 0 ) );

        ShapeGeometry unknown = GeometryFactory.create( "snip2DiagRect" );
        unknown.setRect( new Rect( 10, 20, 110, 70 ) );
        RectF area = new RectF();
        ( ( GeometryDrawable )unknown ).computeBounds( area );
        assertEquals( new RectF( 10, 20, 110, 70 ), area );
        assertTrue( unknown.isFlagSet( 0 ) );
    }
}

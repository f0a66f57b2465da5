import java.util.List;

/**
 * The pictures of one sprite row and their anchors, read from the resource anchors.txt.
 */
public class SpriteSet
{
  private final List<int[]> anchors = AnimationTable.readRanges( "anchors.txt" );

  // Writes anchor n (0 or 1) of picture as out[0] = x and out[1] = y. Transform 0 is the picture
  // as drawn. A picture that anchors.txt does not list has both anchors at (0, 0).
  public void getAnchor( int picture, int transform, int[] out, int n )
  {
    // Reset first, so an unlisted picture reads (0, 0).
    out[0] = 0;
    out[1] = 0;
    // There is no break, so the last matching row wins, unlike in durationOf. A row needs 4 + 2 *
    // n numbers.
    for ( int[] row : anchors ) {
      if ( (picture >= row[0]) && (picture <= row[1]) ) {
        out[0] = row[2 + 2 * n];
        out[1] = row[3 + 2 * n];
      }
    }
  }
}

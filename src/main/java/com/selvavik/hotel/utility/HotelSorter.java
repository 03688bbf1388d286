/*
 * Rearranges a list of Hotel objects in place between two inclusive indices, using a
 * quicksort-style partition around the middle element. Hotel.nearly decides which elements go to
 * the left of the pivot.
 */
package com.selvavik.hotel.utility;

import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;

public final class HotelSorter
{
  public static void sortHotels(ArrayList<Hotel> paramArrayList, int paramInt1, int paramInt2)
  {
    while (paramInt1 < paramInt2)
    {
      // Moves the middle element to the front as the pivot; each element for which nearly(pivot)
      // is true is swapped into the next slot after it, and i ends on the last of them.
      swapHotels(paramArrayList, paramInt1, (paramInt1 + paramInt2) / 2);
      Hotel localHotel = (Hotel)paramArrayList.get(paramInt1);
      int i = paramInt1;
      for (int j = paramInt1 + 1; j <= paramInt2; j++)
        if (((Hotel)paramArrayList.get(j)).nearly(localHotel))
        {
          i++;
          swapHotels(paramArrayList, i, j);
        }
      swapHotels(paramArrayList, paramInt1, i);
      // Recurses on the left part and loops on the right part instead of recursing twice.
      sortHotels(paramArrayList, paramInt1, i - 1);
      paramInt1 = i + 1;
      if (i > 100)
        return;
    }
  }

  private static void swapHotels(ArrayList<Hotel> paramArrayList, int paramInt1, int paramInt2)
  {
    // Equal indices skip the two set calls.
    if (paramInt1 != paramInt2)
    {
      Hotel localHotel = (Hotel)paramArrayList.get(paramInt1);
      paramArrayList.set(paramInt1, (Hotel)paramArrayList.get(paramInt2));
      paramArrayList.set(paramInt2, localHotel);
    }
  }
}

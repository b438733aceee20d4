package org.melvavan.multiclicker;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

// When a profile runs: 0 one session, 1 a session at each listed time of day, 2 sessions with a
// random wait between two bounds (in seconds).
public final class ClickMode
{

private final int modeType;
private final Vector times = new Vector();
private int betweenMin;
private int betweenMax;

public ClickMode(int modeType)
{
  this.modeType = modeType;
}

public int getModeType() {
  return modeType;
}

// Each time of day is a Vector of hour, minute, second and millisecond.
public void setTimes(int[] hours, int[] minutes, int[] seconds, int[] milliseconds)
{
  times.clear();
  for (int i = 0; i < hours.length; i++)
  {
    Vector time = new Vector();
    time.add(hours[i]);
    time.add(minutes[i]);
    time.add(seconds[i]);
    time.add(milliseconds[i]);
    times.add(time);
  }
}

public Vector getTimes() {
  return times;
}

public void setBetween(int min, int max)
{
  betweenMin = min;
  betweenMax = max;
}

public int getBetweenMin() {
  return betweenMin;
}

public int getBetweenMax() {
  return betweenMax;
}

// The milliseconds from now until the next session, or -1 when there is none. Mode 0: none.
// Mode 1: the next listed time of day after now, past midnight the earliest one tomorrow (none
// when no time is listed). Mode 2: a random whole number of seconds from betweenMin to betweenMax.
public long nextRunDelay(Calendar now, Random random)
{
  if (modeType == 2) {
    return 1000L * (betweenMin + random.nextInt(Math.max(betweenMax - betweenMin, 0) + 1));
  }
  if (modeType != 1) {
    return -1;
  }

  long delay = -1;
  for (Iterator it = times.iterator(); it.hasNext();)
  {
    Vector time = (Vector)it.next();
    Calendar next = (Calendar)now.clone();
    next.set(Calendar.HOUR_OF_DAY, (Integer)time.get(0));
    next.set(Calendar.MINUTE, (Integer)time.get(1));
    next.set(Calendar.SECOND, (Integer)time.get(2));
    next.set(Calendar.MILLISECOND, (Integer)time.get(3));
    if (!next.after(now)) {
      next.add(Calendar.DAY_OF_MONTH, 1);
    }

    long millis = next.getTimeInMillis() - now.getTimeInMillis();
    if ((delay < 0) || (millis < delay)) {
      delay = millis;
    }
  }
  return delay;
}
}

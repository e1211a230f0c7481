/*
 * Classifies a date into one of twelve timetable types, each a season window combined with
 * weekday, Saturday, or Sunday-or-holiday. setIndex builds the year's window boundaries, tests the
 * windows in a fixed order and stores the first match in index, which getIndex returns. Both
 * constructors call setIndex, the no-argument one with the current moment. A holiday takes the
 * Sunday type of whichever window it falls in.
 */
package dataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BusDate {
	/**
	 * Holds one of the twelve constants below, 0 to 11: winter and summer weekday, Saturday and
	 * Sunday-or-holiday types, plus the reduced variants of each.
	 */
	private int index;
	
	private static final int ZIMSKIDELNIK = 0;
	private static final int ZIMSKASABOTA = 1;
	private static final int ZIMSKANEDELAILIPRAZNIK = 2;
	private static final int LETENDELNIK = 3;
	private static final int LETNASABOTA = 4;
	private static final int LETNANEDELAILIPRAZNIK = 5;
	private static final int LETENREDUCIRANDELNIK = 6;
	private static final int LETNAREDUCIRANASABOTA = 7;
	private static final int LETNAREDUCIRANANEDELAILIPRAZNIK = 8;
	private static final int ZIMSKIREDUCIRANDELNIK = 9;
	private static final int ZIMSKIREDUCIRANASABOTA = 10;
	private static final int ZIMSKIREDUCIRANANEDELAILIPRAZNIK = 11;
	
	public BusDate(){
		Date todayDate = new Date();
		setIndex(todayDate);
	}
	public BusDate(Date todayDate){
		setIndex(todayDate);
	}
	
	/**
	 * Only month, day of month, day of year and year are compared, so the time of day that
	 * Calendar.getInstance leaves in each entry does not matter.
	 */
	private boolean isHoliday(Calendar date) {
		ArrayList<Calendar> praznici = new ArrayList<Calendar>();
		Calendar temp = Calendar.getInstance();
		temp.set(2010, 0, 1);//1. januari
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 0, 7);//7. januari
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 4, 1);//1. maj
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 4, 24);//24. maj
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 7, 2);//2. avgust
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 8, 8);//8. septemvri
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 9, 11);//11. oktomvri
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 9, 23);//23. oktomvri
		praznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 11, 8);//8. dekemvri
		praznici.add(temp);
		
		// fixed-date holidays recur every year on the same month and day
		for (Calendar praznik: praznici){
			// Matching ignores the year, so the year set on each entry above has no effect and
			// these days count as holidays in every year.
			if ((date.get(Calendar.MONTH) == praznik.get(Calendar.MONTH)) && (date.get(Calendar.DAY_OF_MONTH) == praznik.get(Calendar.DAY_OF_MONTH))){
				return true;
			}
		}
			
		ArrayList<Calendar> specijalniPraznici = new ArrayList<Calendar>();
		temp = Calendar.getInstance();
		temp.set(2010, 3, 5);//5.APR.2010
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2011, 3, 25);//25.APR.2011
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2012, 3, 16);//16.APR.2012
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2013, 4, 6);//6.MAY.2013
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2014, 3, 21);//21.APR.2014
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2015, 3, 13);//13.APR.2015
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2010, 8, 9);//9.SEP.2010
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2011, 7, 29);//29.AUG.2011
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2012, 7, 18);//18.AUG.2012
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2013, 7, 7);//7.AUG.2013
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2014, 6, 27);//27.JULY.2014
		specijalniPraznici.add(temp);
		temp = Calendar.getInstance();
		temp.set(2015, 6, 16);//16.JULY.2015
		specijalniPraznici.add(temp);
		
		for (Calendar specijalniPraznik : specijalniPraznici)
			if ((date.get(Calendar.DAY_OF_YEAR) == specijalniPraznik.get(Calendar.DAY_OF_YEAR)) && (date.get(Calendar.YEAR) == specijalniPraznik.get(Calendar.YEAR))){
				return true;
					
			}
		
		return false;
	}
	
	public void setIndex(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		
		// Each boundary is this same calendar with day, month and year overwritten, so it keeps
		// the input's time of day; comparisons therefore act on whole days, and a date on a
		// boundary day compares equal and counts as inside.
		cal.set(Calendar.DATE, 14);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.YEAR, year);
		Date firstSummerDate = cal.getTime();//14 Juni
	
		cal.set(Calendar.DATE, 4);
		cal.set(Calendar.MONTH, 6);
		cal.set(Calendar.YEAR, year);
		Date secondSummerDate = cal.getTime();//4 Juli
		
		cal.set(Calendar.DATE, 5);
		cal.set(Calendar.MONTH, 6);
		cal.set(Calendar.YEAR, year);
		Date thirdSummerDate = cal.getTime();//5 Juli
		
		cal.set(Calendar.DATE, 29);
		cal.set(Calendar.MONTH, 7);
		cal.set(Calendar.YEAR, year);
		Date fourthSummerDate = cal.getTime();//29 August
		
		cal.set(Calendar.DATE, 30);
		cal.set(Calendar.MONTH, 7);
		cal.set(Calendar.YEAR, year);
		Date firstWinterDate = cal.getTime();//30 Avgust
		
		cal.set(Calendar.DATE, 13);
		cal.set(Calendar.MONTH, 5);
		cal.set(Calendar.YEAR, year);
		Date secondWinterDate = cal.getTime();//13 Juni
		
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.YEAR, year);
		Date reducedWinterDateStart = cal.getTime();//1 Januari
		
		cal.set(Calendar.DATE, 23);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.YEAR, year);
		Date reducedWinterDateEnd = cal.getTime();//23 Januari
		
		// Resetting to the input date lets isHoliday and the weekday checks see the real day
		// instead of the last boundary set.
		cal.setTime(date);
		
		// The reduced winter window is tested first because its days also pass the winter test
		// below, which would otherwise claim them.
		if ( (date.compareTo(reducedWinterDateEnd) <= 0) && (date.compareTo(reducedWinterDateStart) >= 0) ){
			
			// Holidays are checked before weekdays, so the fixed holiday at month 0, day 7 yields
			// 11 whichever weekday it falls on.
			if (isHoliday(cal)){
				index=ZIMSKIREDUCIRANANEDELAILIPRAZNIK;
				return;
			}
			
			// Calendar numbers Sunday 1 through Saturday 7, so Monday to Friday is the range 2 to
			// 6, and the Saturday and Sunday checks after it cover the remaining two days.
			if ((cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY) && (cal.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY)){
				index=ZIMSKIREDUCIRANDELNIK;
				return;
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				index=ZIMSKIREDUCIRANASABOTA;
				return;
			}
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				index=ZIMSKIREDUCIRANANEDELAILIPRAZNIK;
				return;
			}			
		}
		
		// Winter runs up to the second winter boundary or from the first one on, wrapping the year
		// end. The two summer windows below fill the gap between, so every date reaches one of the
		// four blocks and each block returns.
		if ( (date.compareTo(secondWinterDate) <= 0 ) || ( date.compareTo(firstWinterDate) >= 0 ) ){
			
			if (isHoliday(cal)){
				index=ZIMSKANEDELAILIPRAZNIK;
				return;
			}
			
			if ((cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY) && (cal.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY)){
				index=ZIMSKIDELNIK;
				return;
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				index=ZIMSKASABOTA;
				return;	
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				index=ZIMSKANEDELAILIPRAZNIK;
				return;	
			}
		}
		
		if ((date.compareTo(firstSummerDate) >= 0 ) && ( date.compareTo(secondSummerDate) <= 0) ){
			
			if (isHoliday(cal)){
				index=LETNANEDELAILIPRAZNIK;
				return;
			}
			
			if ((cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY) && (cal.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY)){
				index=LETENDELNIK;
				return;
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				index=LETNASABOTA;
				return;	
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				index=LETNANEDELAILIPRAZNIK;
				return;	
			}
		}
		
		// The reduced summer window starts the day after the plain summer window ends, so the two
		// never overlap.
		if ((date.compareTo(thirdSummerDate) >= 0 ) && ( date.compareTo(fourthSummerDate) <= 0) ){
			
			if (isHoliday(cal)){
				index=LETNAREDUCIRANANEDELAILIPRAZNIK;
				return; 
			}
			
			if ((cal.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY) && (cal.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY)){
				index=LETENREDUCIRANDELNIK;
				return;
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
				index=LETNAREDUCIRANASABOTA;
				return;	
			}
			
			if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				index=LETNAREDUCIRANANEDELAILIPRAZNIK;
				return;	
			}
		}		
		
	}
	
	public int getIndex(){
		return index;
	}
}

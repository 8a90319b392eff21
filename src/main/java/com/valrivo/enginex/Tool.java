/*
 * Static helpers for random numbers, dp and px conversion through display density, percent and
 * pixel conversion through EngineX's window size and ratio mode, date differences, and 2D distance
 * and angle. The conversions read EngineX.getInstance(), so they need its activity and window
 * sizes set up first.
 */
package com.valrivo.enginex;

import com.valrivo.enginex.object.I2D;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Tool {

	static Random random;
	
	static {
		random = new Random();
	} 
	
	public static boolean genTrueFalse(){
		return random.nextBoolean();

	}
	
	
	/**
	 * Generate random number between a set interval.
	 */
	public static int genRandom(int minValue, int maxValue){

		// Both ends are inclusive: with min 2 and max 5, random·4 + 2 lies in [2, 6), and floor
		// gives 2 to 5.
		return (int)Math.floor(Math.random() * (maxValue - minValue + 1) + minValue);
	}

	/**
	 * Generate random number between values
	 */
	public static int genRandomOf(int... values){

		// Returns 0 for a null or empty array; otherwise one element chosen at random with equal
		// chance.
		int result = 0;

		if(values != null && values.length > 0){

			boolean end = false;

			if(!end){

				result = (int)Math.floor(Math.random() * values.length);

				result = values[result];
			}
		}

		return result;
	}

	public static String genRandomOf(String... values){

		// Returns an empty string for a null or empty array.
		String result = "";

		if(values != null && values.length > 0){
			
			int resultX = genRandom(0,values.length-1);
			

				result = values[resultX];

		}

		return result;
	}
	
	/**
	 * Draws again until the result is not in exclude; if exclude covers every value in the range,
	 * this never returns.
	 */
	public static int genRandomEx(int minValue, int maxValue,int... exclude){

		boolean end = false;

		int result = 0;

		while(!end){

			result = (int)Math.floor(Math.random() * (maxValue - minValue + 1) + minValue);

			boolean same = false;

			if(exclude != null){
				for(int i = 0; i < exclude.length; i++){

					if(result == exclude[i]){	
						same = true;
					}
				}
			}

			if(!same){
				end = true;
			}
		}

		return result;
		
	}
	
	/**
	 * Carefull , listNumber and percentForListNumber must be same size
	 */
	public static int getNumberOfPossibility(int[] listNumber, int[] percentForListNumber){
		// Builds a 100-slot table in which each number takes as many slots as its percent, then
		// picks a random slot: numbers {7, 9} with percents {30, 70} fill slots 0–29 with 7 and
		// 30–99 with 9. Percents summing below 100 run past the arrays and throw
		// ArrayIndexOutOfBoundsException; slots beyond 100 are dropped.
		int[] list_hundred;
		
		int number;
		int c_percent;
		int count;
		int id_list;

		
		list_hundred = new int[100];
		 number=listNumber[0];
		 c_percent=percentForListNumber[0];
		 count=1;
		 id_list=0;
		
		for (int i = 0; i < list_hundred.length; i++) {
			
			// A loop rather than an if, so entries with a 0 percent are skipped and get no slots.
			while(count>c_percent){
				id_list++;
				c_percent=percentForListNumber[id_list];
				number=listNumber[id_list];
				
				count=1;
			
			}
			
			list_hundred[i]=number;
			count++;
		}
		
		int id=genRandom(0,99);

		return list_hundred[id];
		
	}
	
	public static float genRandom(float minValue, float maxValue){
		Random rand = new Random();
		// The result is in [min, max), because nextFloat is in [0, 1).
		return rand.nextFloat() * (maxValue - minValue) + minValue;

	}
	
	
	/**
	 * Convert dp to px
	 */
	public static int dpToPx(float dp) {
		 
		float density = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().density;
		// Example: 10 dp at density 2.0 gives 20 px.
		return Math.round(dp * density);
	}

	/**
	 * Convert px to dp
	 */
	public static int pxToDp(float px) {
		float density = EngineX.getInstance().getActivity().getResources().getDisplayMetrics().density;
		return Math.round(px / density);
	}
	
	/**
	 * Convierte un numero a ancho en pixeles (para GLView)
	 */
	public static float percentToPixelWidth(float percent){
		
	  
		return EngineX.getInstance().getOnePercentWidth()*percent;
	}

	/**
	 * Convierte un numero a alto en pixeles (para GLView)
	 */
	public static float percentToPixelHeight(float percent){
		
		float result=0f;
		// In RATIO_HEIGHT mode heights are also measured in width percent, so the same percent
		// gives the same pixel length on both axes.
		if(EngineX.ratioWork==RatioWork.RATIO_HEIGHT)result=EngineX.getInstance().getOnePercentWidth()*percent;
		else result=EngineX.getInstance().getOnePercentHeight()*percent;
		
		return result;
	}
	
	public static float pixelToPercentWidth(float pixel){
		float result=0f;
		float onePercent=EngineX.getInstance().getWindowsWidth()/100f;
		result=pixel/onePercent;
		return result;
	}
	
	public static float pixelToPercentHeight(float pixel){
		float result=0f;
		// Mirrors percentToPixelHeight, dividing by width percent in RATIO_HEIGHT mode.
		if(EngineX.ratioWork==RatioWork.RATIO_HEIGHT){
			float onePercent=EngineX.getInstance().getWindowsWidth()/100f;
			result=pixel/onePercent;
		}
		else{
			float onePercent=EngineX.getInstance().getWindowsHeight()/100f;
			result=pixel/onePercent;
		}
		return result;
	}
	
	/**
	 * Devuelve un long representando milisegundos, segundos, minutos, horas o días entre fechas
	 * @param pCal1
	 * @param pCal2
	 * @param diffType 0 milisegundos, 1 segundos, 2 minutos, 3 horas, otro días
	 */

	public static long calculateDifInDates(Date pCal1, Date pCal2, int diffType)
	{
		Calendar cal1=Calendar.getInstance();
		Calendar cal2=Calendar.getInstance();
		cal1.setTime(pCal1);
		cal2.setTime(pCal2);
		
		long milis1 = cal1.getTimeInMillis();
		long milis2 = cal2.getTimeInMillis();
		long diff=0;
		long dif2=0;
		// Takes the absolute difference, so the argument order does not matter.
		if(milis2>=milis1){
		diff = milis2 - milis1;
		}
		else{
			diff=milis1-milis2;
		}
		long diffSeg = diff / 1000;
		// calcular la diferencia en minutos
		long diffMinutes = diff / (60 * 1000);
		// calcular la diferencia en horas
		long diffHours = diff / (60 * 60 * 1000);
		// calcular la diferencia en días
		long diffDays = diff / (24 * 60 * 60 * 1000);

		// Division truncates, so 90,000 ms gives 1 for type 2; any type other than 0 to 3 returns
		// days.
		switch (diffType) {
		case 0:
			dif2 = diff;
			break;
		case 1:
			dif2 = diffSeg;
			break;
		case 2:
			dif2 = diffMinutes;
			break;
		case 3:
			dif2 = diffHours;
			break;
		default:
			dif2 = diffDays;
			break;
		}
		return dif2;
	}
	
	
	public static Date getTime(){
		return Calendar.getInstance().getTime();
	}
	
	public static float distanceXBetweenObjects(I2D ob1, I2D ob2) {//muestra la distancia en X entre los objetos en pixeles
		float result=0f;
		if(ob1.getX()>ob2.getX())result=ob1.getX()-ob2.getX();
		else result=ob2.getX()-ob1.getX();
		return result;
	}
	
	public static float distanceXinPercentBetweenObjects(I2D ob1, I2D ob2) {//muestra la distancia entre objetos por percent
		float result=distanceXBetweenObjects(ob1,ob2);
		return pixelToPercentWidth(result);
	}

	public static float[] getAngleAndSize(float x1,float y1 ,float x2,float y2){


		// v1 always points along +x or is zero, and atan2(0, v1x) is 0 in both cases, so the angle
		// is atan2(y1-y2, x2-x1); y is flipped because screen y grows downward. Example: from
		// (0,0) to (3,4) gives -53.13°, which becomes 306.87°, with size 5.
		float v1x = Math.abs(x1-x2);
		float v1y = 0;

		float v2x = x2-x1;
		float v2y = y1-y2;
		float radianes = (float)(Math.atan2(v2y,v2x) - Math.atan2(v1y,v1x));

		float angulo = (float) (180*radianes/Math.PI);

		if (angulo < 0){
			// lleva el angulo negativo al rango 180..360
			angulo = Math.abs(angulo) - ((Math.abs(angulo) - 180) * 2);  
		}


		float tamano = (float) (Math.pow(Math.abs(x1 - x2), 2) + Math.pow(Math.abs(y1 - y2), 2));

		tamano = (float) Math.sqrt(tamano);

		return new float[] { angulo, tamano };

	}
}

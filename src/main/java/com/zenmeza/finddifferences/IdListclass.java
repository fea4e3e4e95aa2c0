/*
 * Pairs three parallel drawable arrays into per-set maps appended to the shared
 * MainActivity.idsList, then builds MainActivity.order, a random permutation of the list indices.
 * The last index always stays in the last slot, and shuffling repeats until the permutation has an
 * even number of inversions.
 */
package com.zenmeza.finddifferences;

import java.util.HashMap;
import java.util.Random;

public class IdListclass {

	public IdListclass(){
		// The three arrays are parallel: index i in each must refer to the same image set, so they
		// need equal length and matching order.
		int idss1[] = new int[] { R.drawable.img_1_1,R.drawable.img_2_1,R.drawable.img_3_1,
				R.drawable.img_4_1,R.drawable.img_5_1,R.drawable.img_6_1,R.drawable.img_7_1,
				R.drawable.img_8_1,R.drawable.img_9_1,R.drawable.img_10_1,R.drawable.img_11_1,
				R.drawable.img_12_1,R.drawable.img_13_1,R.drawable.img_14_1,R.drawable.img_15_1,
				R.drawable.img_16_1,R.drawable.img_17_1,R.drawable.img_18_1,R.drawable.img_19_1,
				R.drawable.img_20_1,R.drawable.img_21_1,R.drawable.img_22_1,R.drawable.img_23_1,
				R.drawable.img_24_1,R.drawable.img_25_1 };
		int idss2[] = new int[] { R.drawable.img_1_2,R.drawable.img_2_2,R.drawable.img_3_2,
				R.drawable.img_4_2,R.drawable.img_5_2,R.drawable.img_6_2,R.drawable.img_7_2,
				R.drawable.img_8_2,R.drawable.img_9_2,R.drawable.img_10_2,R.drawable.img_11_2,
				R.drawable.img_12_2,R.drawable.img_13_2,R.drawable.img_14_2,R.drawable.img_15_2,
				R.drawable.img_16_2,R.drawable.img_17_2,R.drawable.img_18_2,R.drawable.img_19_2,
				R.drawable.img_20_2,R.drawable.img_21_2,R.drawable.img_22_2,R.drawable.img_23_2,
				R.drawable.img_24_2,R.drawable.img_25_2 };
		int idss3[] = new int[] { R.drawable.img_1_3,R.drawable.img_2_3,R.drawable.img_3_3,
				R.drawable.img_4_3,R.drawable.img_5_3,R.drawable.img_6_3,R.drawable.img_7_3,
				R.drawable.img_8_3,R.drawable.img_9_3,R.drawable.img_10_3,R.drawable.img_11_3,
				R.drawable.img_12_3,R.drawable.img_13_3,R.drawable.img_14_3,R.drawable.img_15_3,
				R.drawable.img_16_3,R.drawable.img_17_3,R.drawable.img_18_3,R.drawable.img_19_3,
				R.drawable.img_20_3,R.drawable.img_21_3,R.drawable.img_22_3,R.drawable.img_23_3,
				R.drawable.img_24_3,R.drawable.img_25_3 };
		
		HashMap<Integer, Integer> idshash;
		
		for(int i=0;i<10;i++){}
		
		for(int i=0;i<idss1.length;i++){
			
			// A new map per set is needed because the list keeps the reference, so reusing one map
			// would make every entry the same.
			idshash = new HashMap<Integer,Integer>();
			idshash.put(1, idss1[i]);
			idshash.put(2, idss2[i]);
			idshash.put(3, idss3[i]);
			MainActivity.idsList.add(idshash);
		}
		
		
		// Sizes follow the whole list, so any entries already in idsList are counted along with
		// the 25 added here.
		MainActivity.order = new int[MainActivity.idsList.size()];
		boolean valid_order[] = new boolean[MainActivity.idsList.size()];
		boolean keepon=true;
		Random randomgen = new Random();
		int ran_nu;
		
		// Shuffle all but the last entry until the permutation has an even number of inversions
		while(keepon){
			
			// Used-value flags are cleared so each attempt starts from a full pool.
			for(int i=0;i<MainActivity.idsList.size();i++)
				valid_order[i]=false;
			for(int i=0;i<MainActivity.idsList.size()-1;i++){
				// nextInt(size-1) yields 0..size-2, so the last index is never drawn here; retries
				// reject values already used.
				ran_nu = randomgen.nextInt(MainActivity.idsList.size()-1);
				while(valid_order[ran_nu])
					ran_nu = randomgen.nextInt(MainActivity.idsList.size()-1);
				MainActivity.order[i]=ran_nu;
				valid_order[ran_nu]=true;
			}
			
			// The last slot holds the largest index, so it adds no inversions.
			MainActivity.order[MainActivity.idsList.size()-1]=MainActivity.idsList.size()-1;
			int revcnt=0;
			
			// Counts pairs i<j with order[i]>order[j]; [1,0,2] has one inversion and is
			// reshuffled, while [1,2,0,3] has two and is kept.
			for(int i=0;i<MainActivity.idsList.size()-1;i++){
				for(int j=i+1;j<MainActivity.idsList.size();j++){
					if(MainActivity.order[i]>MainActivity.order[j])
						revcnt++;
						
				}
			}
			if(revcnt%2==0)
				keepon=false;
			MainActivity.order[MainActivity.idsList.size()-1]=MainActivity.idsList.size()-1;
		}
		
		
	}
	
	
	public void getrandomides(){
		
		
		
	}
}

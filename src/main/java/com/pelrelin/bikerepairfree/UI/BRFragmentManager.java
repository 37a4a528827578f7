package com.pelrelin.bikerepairfree.UI;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.Activities.BRBikeGlossary;
import com.pelrelin.bikerepairfree.UI.Activities.BRInAppBilling;
import com.pelrelin.bikerepairfree.UI.DisplaySteps.BRDisplayStepsActivity;
import com.pelrelin.bikerepairfree.UI.DisplaySteps.BRDisplayStepsFragment;
import com.pelrelin.bikerepairfree.UI.Guides.BRGuideDetailsFragment;
import com.pelrelin.bikerepairfree.UI.Guides.BRGuidesListFragment;
import com.pelrelin.bikerepairfree.UI.MyBikes.BRMyBikesDetailFragment;
import com.pelrelin.bikerepairfree.UI.MyBikes.BRMyBikesPartsHistoryListFragment;
import com.pelrelin.bikerepairfree.UI.MyBikes.BRMyBikesPartsListFragment;
import com.pelrelin.bikerepairfree.UI.Problems.BRProblemDetailsFragment;
import com.pelrelin.bikerepairfree.UI.Problems.BRProblemsListFragment;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRBike;
import com.pelrelin.bikerepairfree.bo.BRBikePart;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;
import com.flurry.android.FlurryAgent;

/**
 * Static helpers that swap the screen shown in R.id.container and, on layouts that have
 * R.id.containerPhoto, open and close the photo pager beside it. Each screen fragment is found
 * again by its string tag, so the tags here must stay distinct.
 */
public class BRFragmentManager {
	
	//Close the photo pager if it's open
	public static void closePhotoPagerIfOpened(Activity fromContext){
		
		//Get reference to the activity, fragment and the containers
		FragmentActivity fromFragmentActivity = (FragmentActivity)fromContext;
		
		// The photo container exists only in layouts with a photo pane; when it is null the pager
		// cannot be open and nothing is changed.
		FrameLayout containerPhoto = (FrameLayout)fromContext.findViewById(R.id.containerPhoto);
		
		FragmentManager fm = fromFragmentActivity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		
		//Check to see if the pager is opened
		if (containerPhoto!= null) {
			
			//If the pager is already opened. Close it
			//Update the mid section's view
			ViewGroup layoutMidFragment = (ViewGroup)fromFragmentActivity.findViewById(R.id.layoutMidFragment);
			// Some layouts have no separate middle section, so the main container is resized
			// instead; if neither exists the weight is left alone.
			if (layoutMidFragment == null) layoutMidFragment = (ViewGroup)fromFragmentActivity.findViewById(R.id.container);
			// Weight 4 undoes the weight of 6 set when the pager opens, giving the middle section
			// its room back.
			if (layoutMidFragment != null) AppUtil.setLinerLayoutWeight(layoutMidFragment, 4);
			
			//Get the fragment
			Fragment thePagerFragment = fm.findFragmentByTag("PHOTO_PAGER");
			if (thePagerFragment!= null ) {
				// These match the animations used when the pager opens, so it slides back down the
				// way it came.
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
				
				//Remove the fragment
				fragmentTransaction.remove(thePagerFragment);
				// This is a separate transaction committed before the caller's own, so the pager
				// is gone before the next screen appears. A plain commit throws if the activity
				// has already saved its state.
				fragmentTransaction.commit();
				
			}
			
		}
		
	}
	
	//Set the default animation on a transaction
	public static void setDefaultEnterExitAnimationOnTransaction(FragmentTransaction transation,boolean enterAnimation)
	{
		if (enterAnimation) {
			// The last two animations run when Back pops the transaction, so the old screen slides
			// in from the left.
			transation.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
		} else {			
			// With no enter animation both screens hold still going forward, but popping still
			// uses the sliding animations.
			transation.setCustomAnimations(R.anim.hold, R.anim.hold, R.anim.enter_from_left, R.anim.exit_to_right);
		}			
	}			
	public static void setDefaultEnterExitAnimationOnTransaction(FragmentTransaction transation)
	{
		// Animation defaults to on.
		setDefaultEnterExitAnimationOnTransaction(transation, true);
	}
	
	// Open the steps photo viewer for a given step id
	public static void OpenStepsPhotosAsActivity(String subjectToOpen,Fragment fromFragment){
		
		//Get the reference to the activity
		Activity fromActivity = fromFragment.getActivity();
		// The subject id travels under the key "subjectId"; the receiving side must read the same
		// key.
		Intent editIntent = new Intent(fromActivity, BRDisplayStepsActivity.class);				
		editIntent.putExtra("subjectId", subjectToOpen);					
		fromActivity.startActivity(editIntent);				
		// Android applies this only when it is called straight after startActivity.
		fromActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
		
		
	}
	
	// Open the steps photo viewer for a given step id
	public static void OpenStepsPhotosForStepId(String subjectToOpen,Fragment fromFragment,FragmentManager fm){
		
		//Get reference to the fragment and the container
		Activity fromActivity = fromFragment.getActivity();
		
		FrameLayout containerPhoto = (FrameLayout)fromActivity.findViewById(R.id.containerPhoto);		
		// Without a photo pane the steps are shown full screen in their own activity.
		if (containerPhoto== null) {
			//Open the photo pager as an activity
			OpenStepsPhotosAsActivity(subjectToOpen,fromFragment);
			
		} else {
			//Change the weight of the layout			
			ViewGroup layoutMidFragment = (ViewGroup)fromActivity.findViewById(R.id.layoutMidFragment);
			if (layoutMidFragment == null) layoutMidFragment = (ViewGroup)fromActivity.findViewById(R.id.container);
			// A weight of 6 narrows the middle section to make room for the pager; closing it sets
			// 4.
			if (layoutMidFragment != null) AppUtil.setLinerLayoutWeight(layoutMidFragment, 6);					
			
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			
			//Get current fragment
			BRDisplayStepsFragment theFragment = (BRDisplayStepsFragment)fm.findFragmentByTag("PHOTO_PAGER");
			if (theFragment!= null) {
				//Remove the fragment
				fragmentTransaction.remove(theFragment);
				
			}
			// The pager is always rebuilt for the new subject rather than reused.
			theFragment = new BRDisplayStepsFragment();			
			theFragment.setSubjectId(subjectToOpen);
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
			fragmentTransaction.replace(R.id.containerPhoto, theFragment,"PHOTO_PAGER");
			fragmentTransaction.show(theFragment);
			// The pager is not put on the back stack, so Back does not close it; allowing state
			// loss lets this run even after the activity has saved its state.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	// Open the bike details for the given bike
	public static void OpenBikeFragment(BRBike bike,Fragment fromFragment,FragmentManager fm)
	{
		OpenBikeFragment(bike, fromFragment, fm,true);
	}
	public static void OpenBikeFragment(BRBike bike,Fragment fromFragment,FragmentManager fm,boolean animate)
	{							
		//Get fragment by tag name
		BRMyBikesDetailFragment detailListFragment = (BRMyBikesDetailFragment)fm.findFragmentByTag("MY_BIKE_DETAIL");
		
		//If there was a fragment and we are loading the same bike as before. Reuse it
		if (detailListFragment != null ){
			// This compares references, not contents: a different BRBike object holding the same
			// data still gets a new fragment.
			if (detailListFragment.bike != bike){
				detailListFragment = null;
			}
		}
		
		if (detailListFragment == null){			
			detailListFragment = BRMyBikesDetailFragment.newInstance(bike);
		}		
		
		//close down the photo pager
		closePhotoPagerIfOpened(fromFragment.getActivity());
		
		//Display the bike details fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		// The calling fragment is hidden and the transaction goes on the back stack, so Back
		// brings the previous screen back with the reverse animation.
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);		
		// The tag is what the lookup above uses to find this fragment for reuse.
		fragmentTransaction.replace(R.id.container, detailListFragment,"MY_BIKE_DETAIL");
		fragmentTransaction.show(detailListFragment);
		fragmentTransaction.commit();				
		
		//Flurry         			    	 
        FlurryAgent.logEvent("VIEW_BIKE_DETAIL");
	}
	
	
	
	// Open the bike parts fragment for a given bike
	public static void OpenBikePartsFragment(BRBike bike,Fragment fromFragment,FragmentManager fm)
	{
		OpenBikePartsFragment(bike, fromFragment, fm, true);
	}
	public static void OpenBikePartsFragment(BRBike bike,Fragment fromFragment,FragmentManager fm,boolean animate)
	{							
		//Get fragment by tag name
		BRMyBikesPartsListFragment detailListFragment = (BRMyBikesPartsListFragment)fm.findFragmentByTag("MY_BIKE_DETAIL_PARTS");
		
		//If there was a fragment and we are loading the same bike as before. Reuse it
		if (detailListFragment != null ){
			// This is a reference comparison, so only the very same bike object lets the existing
			// parts list be reused.
			if (detailListFragment.bike != bike){
				detailListFragment = null;
			}
		}
		
		if (detailListFragment == null){			
			detailListFragment = BRMyBikesPartsListFragment.newInstance(bike);
		}		
		
		//close down the photo pager
		closePhotoPagerIfOpened(fromFragment.getActivity());
		
		//Display the bike parts fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);		
		fragmentTransaction.replace(R.id.container, detailListFragment,"MY_BIKE_DETAIL_PARTS");
		fragmentTransaction.show(detailListFragment);
		fragmentTransaction.commit();				
	}
	
	// Open the bike parts history fragment for a given bike part
	public static void OpenBikePartsHistory(BRBikePart bikePart,Fragment fromFragment,FragmentManager fm)
	{
		OpenBikePartsHistory(bikePart, fromFragment, fm,true);
	}
	public static void OpenBikePartsHistory(BRBikePart bikePart,Fragment fromFragment,FragmentManager fm,boolean animate)
	{							
		//Get fragment by tag name
		BRMyBikesPartsHistoryListFragment detailListFragment = (BRMyBikesPartsHistoryListFragment)fm.findFragmentByTag("MY_BIKE_PARTS_HISTORY");
		
		//If there was a fragment and we are loading the same bike part as before. Reuse it
		if (detailListFragment != null ){
			// Reuse happens only when the very same part object is passed; an equal copy creates a
			// new history fragment.
			if (detailListFragment.bikePart != bikePart){
				detailListFragment = null;
			}
		}
		
		if (detailListFragment == null){			
			detailListFragment = BRMyBikesPartsHistoryListFragment.newInstance(bikePart);
		}		
		
		//close down the photo pager
		closePhotoPagerIfOpened(fromFragment.getActivity());
		
		//Display the bike parts history fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);		
		fragmentTransaction.replace(R.id.container, detailListFragment,"MY_BIKE_PARTS_HISTORY");
		fragmentTransaction.show(detailListFragment);
		fragmentTransaction.commit();				
	}
	// Open the guide list for a section id
	public static void OpenGuideListForSectionId(String sectionId,Fragment fromFragment,FragmentManager fm){					
		OpenGuideListForSectionId(sectionId, fromFragment, fm,true);
	}
	public static void OpenGuideListForSectionId(String sectionId,Fragment fromFragment,FragmentManager fm,boolean animate){		
    	
    	//Get fragment by tag name
    	BRGuidesListFragment subjectListFragment = (BRGuidesListFragment)fm.findFragmentByTag("GUIDE_LIST_FRAGMENT");    	    	
    	// The list fragment is reused whatever section it last showed, so the section id below
    	// must always be set again.
    	if (subjectListFragment == null){
    		subjectListFragment = new BRGuidesListFragment();
    	}    	    	    	    	    	    	    
    	subjectListFragment.setSectionId(sectionId);
    	
    	//Display the subjects list fragment
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);	
        // Called after this transaction begins but before it commits, so the pager removal still
        // commits first.
        closePhotoPagerIfOpened(fromFragment.getActivity());
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.container, subjectListFragment,"GUIDE_LIST_FRAGMENT");
		fragmentTransaction.show(subjectListFragment);
		fragmentTransaction.commit();    	
    }
	
	
	// Open the guide details for a subject
    public static void OpenGuideDetailsForSubjectId(String subjectID,Fragment fromFragment,FragmentManager fm){					
		OpenGuideDetailsForSubjectId(subjectID, fromFragment, fm, true);		
	}    
    public static void OpenGuideDetailsForSubjectId(String subjectID,Fragment fromFragment,FragmentManager fm,boolean animate){
		
    	//Check to see if the user has access to this section or not
		BRSubject theSubject = BRDataFactory.GetGuideDictionary().get(subjectID);
		// A locked section opens in-app billing instead, so the current screen stays put and
		// nothing is added to the back stack.
		if (AppUtil.sectionIsLocked(theSubject.getSectionID())){
			//This is a locked section, open inapp billing
			OpenInAppBilling(fromFragment.getActivity());
		} else{
		
		//Get fragment by tag name
    	BRGuideDetailsFragment detailListFragment = (BRGuideDetailsFragment)fm.findFragmentByTag("DETAIL_LIST_FRAGMENT");
    	
    	//Create the guide details fragment
    	if (detailListFragment == null){
    		detailListFragment = new BRGuideDetailsFragment();
    	}
    	
    	//Set the subject id
    	detailListFragment.setSubjectID(subjectID);
    	
    	//close down the photo pager
    	closePhotoPagerIfOpened(fromFragment.getActivity());
    	
    	//Display the guide details fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);		
		fragmentTransaction.replace(R.id.container, detailListFragment,"DETAIL_LIST_FRAGMENT");
		fragmentTransaction.show(detailListFragment);
		fragmentTransaction.commit();				
		
		}//End else
	}
    //Open the bike glossary
    public static void OpenGlossaryActivity(Activity fromActivity){
    	Intent editIntent = new Intent(fromActivity, BRBikeGlossary.class);                 				   
		fromActivity.startActivity(editIntent);				
		fromActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);		
    }
    
    // Open InApp Billing Activity
    public static void OpenInAppBilling(Activity fromActivity){
    	Intent editIntent = new Intent(fromActivity, BRInAppBilling.class);                 				   
		fromActivity.startActivity(editIntent);				
		// The quicker slide is used only for the billing screen.
		fromActivity.overridePendingTransition(R.anim.slide_in_up_quick, R.anim.hold);		
    }
    
    // Open the problems List for a section id
    public static void OpenProblemsForSectionId(String sectionID,Fragment fromFragment,FragmentManager fm){
    	OpenProblemsForSectionId(sectionID, fromFragment, fm, true);
    }	
    public static void OpenProblemsForSectionId(String sectionID,Fragment fromFragment,FragmentManager fm,boolean animate){
    	
    	//Get fragment by tag name
    	BRProblemsListFragment subjectListFragment = (BRProblemsListFragment)fm.findFragmentByTag("PROBLEMS_LIST_FRAGMENT");
    	
    	if (subjectListFragment == null){
    		subjectListFragment = new BRProblemsListFragment();
    	}    	    	
    	
    	//Close down the photo pager
    	closePhotoPagerIfOpened(fromFragment.getActivity());
    	
    	// The section id is set again on every call, whether the fragment is new or reused.
    	subjectListFragment.setSectionId(sectionID);
    	
    	//Display the subjects list
    	FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		fragmentTransaction.hide(fromFragment);		
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.container, subjectListFragment,"PROBLEMS_LIST_FRAGMENT");
		fragmentTransaction.show(subjectListFragment);
		fragmentTransaction.commit();		
    }
  
    // Open the problem details for a given problem id
    public static void OpenDetailsForProblemId(String problemId,Fragment fromFragment,FragmentManager fm){
    	OpenDetailsForProblemId(problemId, fromFragment, fm,true);
    }
    public static void OpenDetailsForProblemId(String problemId,Fragment fromFragment,FragmentManager fm,boolean animate){
    	// problemId must be a key of the problem dictionary, for the same reason as the guide
    	// lookup.
    	BRSubject theSubject = BRDataFactory.GetProblemDictionary().get(problemId);
		if (AppUtil.sectionIsLocked(theSubject.getSectionID())){
			//This is a locked section, open inapp billing
			OpenInAppBilling(fromFragment.getActivity());
		} else{
    	
		//Get fragment by tag name
    	BRProblemDetailsFragment detailListFragment = (BRProblemDetailsFragment)fm.findFragmentByTag("PROBLEM_DETAIL_FRAGMENT");
    	
    	//Create the problem details fragment
    	if (detailListFragment == null){
    		detailListFragment = new BRProblemDetailsFragment();
    	}
    	
    	//close down the photo pager
    	closePhotoPagerIfOpened(fromFragment.getActivity());
    	
    	//Set the subject id
    	detailListFragment.setSubjectID(problemId);
    	
    	//Display the problem details fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        setDefaultEnterExitAnimationOnTransaction(fragmentTransaction,animate);			        
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.addToBackStack(null);		
		fragmentTransaction.replace(R.id.container, detailListFragment,"PROBLEM_DETAIL_FRAGMENT");
		fragmentTransaction.show(detailListFragment);
		fragmentTransaction.commit();
		
		//Flurry         			    	 
    	FlurryAgent.logEvent("PROBLEM_" + problemId);
    	
    	}
    }
}

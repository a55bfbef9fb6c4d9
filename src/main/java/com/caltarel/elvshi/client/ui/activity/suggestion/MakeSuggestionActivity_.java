/*
 * Wires MakeSuggestionActivity to its layout through AndroidAnnotations view injection. On
 * creation it restores imageUri and registers itself for view notifications, then sets the layout.
 * That triggers onViewChanged, which looks up the views, attaches the click handlers and finally
 * calls initViews. It also saves imageUri across recreation and routes each activity result to the
 * handler for its request code.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakeSuggestionActivity_ extends MakeSuggestionActivity implements HasViews, OnViewChangedListener
{


        /**
         * The notifier this activity installs while creating, so that its registration and the
         * later notifyViewChanged calls reach onViewChanged.
         */
        private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
        private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so the swap covers only
        // the base class's creation.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // This runs while injectionHelper is the installed notifier, so the registration inside
        // injectSavedState lands on it. It also restores imageUri before the base class is
        // created.
        injectSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Every setContentView overload notifies injectionHelper after setting the layout, so
        // whichever overload is used, the view fields get bound.
        setContentView(R.layout.activity_make_suggestion);
    }
    

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        injectionHelper.notifyViewChanged(this);
    }
    

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }
    

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        injectionHelper.notifyViewChanged(this);
    }
    
    

    /**
     * Satisfies HasViews by delegating to the activity's own findViewById. onViewChanged performs
     * all of its lookups through this method.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
    
    /**
     * Every lookup may return null, so a click handler is attached only to a view that was found.
     * initViews is called last, after all fields are assigned, because it uses backButton,
     * titleView and the form fields.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        rootLayout = finder.internalFindViewById(R.id.rootLayout);
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        contentEdit = finder.internalFindViewById(R.id.content);
        attachmentLayout = finder.internalFindViewById(R.id.fujian);
        caseEdit = finder.internalFindViewById(R.id.xgaj);
        nameEdit = finder.internalFindViewById(R.id.lxr);
        phoneEdit = finder.internalFindViewById(R.id.lxdh);
        View cameraButton =finder.internalFindViewById(R.id.cameraBtn);
        View imageButton =finder.internalFindViewById(R.id.imageBtn);
        // The submit button is found under the platform id android.R.id.button1, not under an app
        // id.
        View submitButton =finder.internalFindViewById(android.R.id.button1);
        if (cameraButton!= null){
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                 MakeSuggestionActivity_.this.onCameraBtnClick((view));
                }
            });
        }

        if (imageButton!= null){
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                 MakeSuggestionActivity_.this.onImageBtnClick((view));
                }
            });
        }
		if (caseEdit!= null){
		caseEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
			 MakeSuggestionActivity_.this.onCaseClick((view));
			}
		});
		}

        if (submitButton!= null){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                 MakeSuggestionActivity_.this.commit((view));
                }
            });
        }
        initViews();
        
    }
    

    private void injectSavedState(Bundle savedInstanceState) {
        // The camera's target outlives this instance, which may be recreated while the camera runs.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // This registers with whichever notifier is installed at the moment, which is
        // injectionHelper during onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Writes imageUri even when it is null, and injectSavedState reads the same "imageUri" key
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("imageUri", imageUri);
    }

    /**
     * The base class handles the result first. Request codes other than the three constants fall
     * through to default and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST:
                onCameraResult(resultCode, data);
                break;
            case CASE_REQUEST:
                onCaseSelected(resultCode, data);
                break;
            case IMAGE_REQUEST:
                onPickImageResult(resultCode, data);
                break;
            default:
                break;
        }
    }

}

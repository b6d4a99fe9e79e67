/*
 * Reads a company id and name from the launching intent's extras. When the single link text is
 * tapped, it forwards both to NewCreateCompanyActivity and closes itself.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.util.Util;

@Deprecated
public class CompleteCompanySuccessActivity extends BaseWLGActivity {

    private Toolbar toolbar;

    private TextView complete_look_my_establish;
    /**
     * Both start as empty strings so they stay non-null when the intent has no extras; a bundle
     * that lacks either key still sets that field to null, because Bundle.getString returns null
     * for a missing key.
     */
    private String companyName="";
    private String newCompanyId="";

    @Override
    public void initViews() {

        if(getIntent().getExtras()!=null){
            newCompanyId = getIntent().getExtras().getString("newCompanyId");
            companyName = getIntent().getExtras().getString("companyName");
        }


        setContentView(R.layout.activity_complete_company_success);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Util.initToolBar(this, toolbar);
        complete_look_my_establish = (TextView) this.findViewById(R.id.complete_look_my_establish);


            complete_look_my_establish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CompleteCompanySuccessActivity.this, NewCreateCompanyActivity.class)
                .putExtra("newCompanyId",newCompanyId).putExtra("companyName",companyName));
                // Finishing here removes this screen from the back stack, so Back from the company
                // screen does not return to it.
                finish();
            }
        });


    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true tells the base activity that this screen should be registered with the
        // event bus.
        return true;
    }

}

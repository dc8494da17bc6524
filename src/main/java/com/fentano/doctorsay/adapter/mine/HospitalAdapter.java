/*
 * Single-choice list of hospitals: the selected hospital is kept as an object and its row shows a
 * check mark, matched by id on every bind. Tapping a row makes it the selection and refreshes the
 * list.
 */
package com.fentano.doctorsay.adapter.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.Hospital;

public class HospitalAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {

    // Meta
    private Hospital selectHospital;

    public HospitalAdapter() {
        super(R.layout.item_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hospital item) {
        helper.setText(R.id.tvName, item.getName());
        // Ids are compared with equals, so a selected hospital with a null id would throw here.
        if (selectHospital != null && selectHospital.getId().equals(item.getId())) {
            helper.setVisible(R.id.ivSelect, true);
        } else {
            helper.setVisible(R.id.ivSelect, false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHospital = getItem(helper.getLayoutPosition());
                // A full refresh clears the old check mark and draws the new one.
                notifyDataSetChanged();
            }
        });
    }

    public Hospital getSelectHospital() {
        return selectHospital;
    }

}

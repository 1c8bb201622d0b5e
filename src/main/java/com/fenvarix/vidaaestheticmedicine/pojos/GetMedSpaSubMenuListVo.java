package com.fenvarix.vidaaestheticmedicine.pojos;

/** An entry of the spa's sub menu list. Reservation only keeps a list of these. */
public class GetMedSpaSubMenuListVo {
}

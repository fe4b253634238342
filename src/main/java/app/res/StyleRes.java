/*
 * Lists style and theme names as int constants, declared in ASCII order of their names. The
 * numeric values do not always follow that declaration order, so a field's value cannot be
 * inferred from its neighbours' positions. Nine fields are blank finals set in the static block
 * and read at run time. All the others are compile-time constants that the compiler copies into
 * any class reading them. The class has no methods and no mutable state.
 */
package app.res;

/**
 * Final and holding only public static final int fields, so the set of names is fixed at compile
 * time.
 */
public final class StyleRes {
    public static final int AlertDialog_Ticwear = 2131820544;
    public static final int Animation = 2131820545;
    public static final int Animation_Ticwear = 2131820546;
    public static final int Animation_Ticwear_Activity = 2131820547;
    public static final int Animation_Ticwear_Activity_Translucent = 2131820548;
    public static final int Animation_Ticwear_Dialog = 2131820549;
    public static final int Animation_Ticwear_Dialog_NonSwipe = 2131820550;
    /**
     * Preference_Ticwear and its variants are declared further down, after
     * PreferencePanel_Ticwear, because '_' sorts after uppercase letters in ASCII. Their values,
     * 2131820566 to 2131820574, still follow directly after this field's 2131820565.
     */
    public static final int Preference = 2131820565;
    public static final int PreferenceActivity = 2131820575;
    public static final int PreferenceActivity_Ticwear = 2131820576;
    public static final int PreferenceFragment = 2131820577;
    /**
     * This field is declared before PreferenceFragment_Ticwear because 'L' sorts before '_'. Its
     * value, 2131820579, is one above that field's 2131820578, so declaration order and value
     * order differ here.
     */
    public static final int PreferenceFragmentList_Ticwear = 2131820579;
    public static final int PreferenceFragment_Ticwear = 2131820578;
    public static final int PreferenceHeaderList_Ticwear = 2131820580;
    public static final int PreferenceHeaderPanel = 2131820581;
    public static final int PreferenceHeaderPanel_Ticwear = 2131820582;
    public static final int PreferencePanel = 2131820583;
    public static final int PreferencePanel_Ticwear = 2131820584;
    public static final int Preference_Ticwear = 2131820566;
    public static final int Preference_Ticwear_Centered = 2131820567;
    public static final int Preference_Ticwear_CheckBoxPreference = 2131820568;
    public static final int Preference_Ticwear_DialogPreference = 2131820569;
    public static final int Preference_Ticwear_Information = 2131820570;
    public static final int Preference_Ticwear_PreferenceScreen = 2131820571;
    public static final int Preference_Ticwear_RingtonePreference = 2131820572;
    public static final int Preference_Ticwear_SwitchPreference = 2131820573;
    /**
     * This is the only Preference style assigned in the static block. Its value, 2131820574,
     * continues the run that starts at Preference_Ticwear's 2131820566. Because it is not a
     * constant variable, it cannot be used as a switch case label.
     */
    public static final int Preference_Ticwear_VolumePreference;
    public static final int TextAppearance = 2131820595;
    public static final int TextAppearance_Compat_Notification = 2131820596;
    public static final int TextAppearance_Compat_Notification_Info = 2131820597;
    /**
     * The values skip here, from 2131820597 to 2131820599 and then to 2131820602 and 2131820604,
     * so consecutive fields do not imply consecutive numbers.
     */
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820599;
    public static final int TextAppearance_Compat_Notification_Time = 2131820602;
    public static final int TextAppearance_Compat_Notification_Title = 2131820604;
    public static final int TextAppearance_Ticwear = 2131820606;
    public static final int TextAppearance_Ticwear_Body1 = 2131820607;
    public static final int TextAppearance_Ticwear_Body2 = 2131820608;
    public static final int TextAppearance_Ticwear_Button = 2131820609;
    public static final int TextAppearance_Ticwear_Caption = 2131820610;
    public static final int TextAppearance_Ticwear_CollapsingToolbar_Expanded = 2131820611;
    public static final int TextAppearance_Ticwear_DialogContent = 2131820612;
    public static final int TextAppearance_Ticwear_DialogContent_Secondary = 2131820613;
    public static final int TextAppearance_Ticwear_DialogContent_Secondary_SingleLine = 2131820614;
    public static final int TextAppearance_Ticwear_DialogWindowTitle = 2131820615;
    public static final int TextAppearance_Ticwear_Headline = 2131820616;
    public static final int TextAppearance_Ticwear_Inverse = 2131820617;
    public static final int TextAppearance_Ticwear_Large = 2131820618;
    public static final int TextAppearance_Ticwear_Large_Inverse = 2131820619;
    public static final int TextAppearance_Ticwear_Medium = 2131820620;
    public static final int TextAppearance_Ticwear_Medium_Inverse = 2131820621;
    public static final int TextAppearance_Ticwear_Small = 2131820622;
    public static final int TextAppearance_Ticwear_Small_Inverse = 2131820623;
    public static final int TextAppearance_Ticwear_Subhead = 2131820624;
    public static final int TextAppearance_Ticwear_Subhead_Inverse = 2131820625;
    public static final int TextAppearance_Ticwear_TimePicker_AmPmLabel = 2131820626;
    public static final int TextAppearance_Ticwear_TimePicker_TimeLabel = 2131820627;
    public static final int TextAppearance_Ticwear_Title = 2131820628;
    /**
     * TitleBar_Title (2131820630) is declared before Title_Inverse (2131820629) because 'B' sorts
     * before '_', so the value drops as the declarations go on.
     */
    public static final int TextAppearance_Ticwear_TitleBar_Title = 2131820630;
    public static final int TextAppearance_Ticwear_Title_Inverse = 2131820629;
    public static final int TextAppearance_Ticwear_Widget = 2131820631;
    public static final int TextAppearance_Ticwear_Widget_Button = 2131820632;
    public static final int TextAppearance_Ticwear_WindowTitle = 2131820633;
    public static final int TextAppearance_Ticwear_WindowTitle_Large = 2131820634;
    public static final int TextAppearance_Ticwear_WindowTitle_Small = 2131820635;
    public static final int Theme_Ticwear = 2131820649;
    /**
     * Theme_TicwearBase, at 2131820669, is higher than every Theme_Ticwear_ value declared after
     * it (2131820650 to 2131820668), another gap between name order and value order.
     */
    public static final int Theme_TicwearBase = 2131820669;
    public static final int Theme_Ticwear_BaseDialog = 2131820650;
    /**
     * Theme_Ticwear_Dialog and Theme_Ticwear_Dialog_Alert_Compact are set in the static block, so
     * readers load them at run time while the neighbouring dialog themes are inlined. Code that
     * needs a constant expression, such as a case label, can use only the inline ones.
     */
    public static final int Theme_Ticwear_Dialog;
    public static final int Theme_Ticwear_Dialog_Alert = 2131820652;
    public static final int Theme_Ticwear_Dialog_Alert_Compact;
    public static final int Theme_Ticwear_Dialog_Alert_ContextMenu = 2131820654;
    public static final int Theme_Ticwear_Dialog_Alert_Datetime = 2131820655;
    public static final int Theme_Ticwear_Dialog_Alert_LargeTitle = 2131820656;
    public static final int Theme_Ticwear_Dialog_Alert_LargeTitle_NonSwipe = 2131820657;
    public static final int Theme_Ticwear_Dialog_Alert_LargeTitle_SameButtonStyle = 2131820658;
    public static final int Theme_Ticwear_Dialog_Alert_NonSwipe = 2131820659;
    public static final int Theme_Ticwear_Dialog_Alert_SameButtonStyle = 2131820660;
    public static final int Theme_Ticwear_Dialog_Alert_SingleLine = 2131820661;
    public static final int Theme_Ticwear_Dialog_Alert_SingleLine_NonSwipe = 2131820662;
    public static final int Theme_Ticwear_Dialog_Alert_SingleLine_SameButtonStyle = 2131820663;
    public static final int Theme_Ticwear_Dialog_BaseAlert = 2131820664;
    public static final int Theme_Ticwear_Fullscreen = 2131820665;
    public static final int Theme_Ticwear_Launcher = 2131820666;
    public static final int Theme_Ticwear_PermissionRequest = 2131820667;
    public static final int Theme_Ticwear_Transparent = 2131820668;
    public static final int Widget = 2131820677;
    public static final int Widget_Compat_NotificationActionContainer = 2131820679;
    public static final int Widget_Compat_NotificationActionText = 2131820680;
    public static final int Widget_Support_CoordinatorLayout = 2131820681;
    public static final int Widget_Ticwear = 2131820682;
    /**
     * Widget_Ticwear_AppBarLayout, CoordinatorLayout, FloatingActionButton, PrimaryButton,
     * ScrollBar and VolumeBar are blank finals. Each takes its value from the static block, so
     * reading any of them initializes this class first.
     */
    public static final int Widget_Ticwear_AppBarLayout;
    public static final int Widget_Ticwear_CirclePageIndicator = 2131820684;
    public static final int Widget_Ticwear_CircularProgressDrawable = 2131820685;
    public static final int Widget_Ticwear_CollapsingToolbar = 2131820687;
    public static final int Widget_Ticwear_CompoundButton = 2131820688;
    public static final int Widget_Ticwear_CompoundButton_CheckBox = 2131820689;
    public static final int Widget_Ticwear_CompoundButton_RadioButton = 2131820690;
    public static final int Widget_Ticwear_CompoundButton_Switch = 2131820691;
    public static final int Widget_Ticwear_CoordinatorLayout;
    public static final int Widget_Ticwear_DatePicker = 2131820693;
    public static final int Widget_Ticwear_FloatingActionButton;
    public static final int Widget_Ticwear_FloatingActionButton_Dialog = 2131820695;
    public static final int Widget_Ticwear_FloatingActionButton_Dialog_Negative = 2131820696;
    public static final int Widget_Ticwear_ImageButton = 2131820697;
    public static final int Widget_Ticwear_ImageButton_Large = 2131820698;
    public static final int Widget_Ticwear_ImageButton_Mini = 2131820699;
    public static final int Widget_Ticwear_ImageButton_Normal = 2131820700;
    public static final int Widget_Ticwear_ListItem = 2131820701;
    public static final int Widget_Ticwear_ListView = 2131820702;
    public static final int Widget_Ticwear_ListView_Dialog = 2131820703;
    public static final int Widget_Ticwear_ListView_Dialog_Compact = 2131820704;
    public static final int Widget_Ticwear_NumberPicker = 2131820705;
    public static final int Widget_Ticwear_PreferenceFrameLayout = 2131820706;
    public static final int Widget_Ticwear_PrimaryButton;
    public static final int Widget_Ticwear_ScrollBar;
    public static final int Widget_Ticwear_TextView = 2131820711;
    public static final int Widget_Ticwear_TimePicker = 2131820712;
    /**
     * Widget_Ticwear_VolumeBar (2131820713) is read at run time, while
     * Widget_Ticwear_VolumeBar_Volume (2131820714) on the next line is inlined. A change to the
     * first reaches existing readers, but a change to the second needs those readers to be
     * recompiled.
     */
    public static final int Widget_Ticwear_VolumeBar;
    public static final int Widget_Ticwear_VolumeBar_Volume = 2131820714;
    /**
     * The WindowAppBar, WindowIcon and WindowTitle groups run from 2131820719 to 2131820730, and
     * each base name is one below its first variant. For example, WindowIcon is 2131820725 and
     * WindowIcon_Ticwear is 2131820726.
     */
    public static final int WindowAppBar = 2131820719;
    public static final int WindowAppBar_Ticwear = 2131820720;
    public static final int WindowAppBar_Ticwear_Large = 2131820721;
    public static final int WindowAppBar_Ticwear_Meduim = 2131820722;
    public static final int WindowAppBar_Ticwear_Minimize = 2131820723;
    public static final int WindowAppBar_Ticwear_Small = 2131820724;
    public static final int WindowIcon = 2131820725;
    public static final int WindowIcon_Ticwear = 2131820726;
    public static final int WindowTitle = 2131820727;
    public static final int WindowTitle_Ticwear = 2131820728;
    public static final int WindowTitle_Ticwear_Large = 2131820729;
    public static final int WindowTitle_Ticwear_Small = 2131820730;

    static {
        // Every blank final declared above must be assigned exactly once in this block, or
        // compilation fails. The block runs once, when the class is initialized, and the order of
        // these lines has no effect because none of them reads another.
        Preference_Ticwear_VolumePreference = 2131820574;
        Theme_Ticwear_Dialog = 2131820651;
        Theme_Ticwear_Dialog_Alert_Compact = 2131820653;
        Widget_Ticwear_AppBarLayout = 2131820683;
        Widget_Ticwear_CoordinatorLayout = 2131820692;
        Widget_Ticwear_FloatingActionButton = 2131820694;
        Widget_Ticwear_PrimaryButton = 2131820707;
        Widget_Ticwear_ScrollBar = 2131820710;
        Widget_Ticwear_VolumeBar = 2131820713;
    }
}

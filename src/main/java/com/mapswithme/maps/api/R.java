package com.mapswithme.maps.api;

public final class R
{
  private R()
  {
  }

  public static final class layout
  {
    public static final int dlg_install_mwm = 2131492959;

    private layout()
    {
    }
  }

  public static final class drawable
  {
    public static final int background_pattern = 2131230810;

    public static final int btn_back_gray = 2131230812;

    public static final int btn_back_gray_active = 2131230813;

    public static final int btn_back_green = 2131230814;

    public static final int btn_back_green_active = 2131230815;

    public static final int btn_gray_selector = 2131230820;

    public static final int btn_green_selector = 2131230821;

    public static final int gray = 2131230889;

    public static final int green = 2131230890;

    public static final int overflow = 2131231050;

    public static final int pattern = 2131231051;

    public static final int shadow = 2131231070;

    private drawable()
    {
    }
  }

  public static final class id
  {
    public static final int btn_pro = 2131296420;

    private id()
    {
    }
  }

  public static final class string
  {
    public static final int down_pro = 2131820776;

    public static final int mwm_should_be_installed = 2131820987;

    public static final int url_pro = 2131821211;

    private string()
    {
    }
  }

  public static final class style
  {
    public static final int promoButton = 2131887111;

    private style()
    {
    }
  }
}

/*
 * Shows a menu of six numbered entries, each of which opens ImageLoadingActivity, and puts an
 * AdMob interstitial, when one is ready, in front of that navigation. Each click stores the intent
 * in nextIntent and calls showInterstitialAd; the intent is started at once when no ad is held, or
 * from the ad's dismiss or show-failure callback. onResume loads an interstitial whenever none is
 * held, and the end of that load, success or failure, triggers the banner load. A menu item opens
 * a consent form whose result is saved to the preferences file, and both ad loaders read that
 * choice back through personalizedAds.
 */
package com.evvito.texture_packs_mod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

	/**
	 * Name of the private preferences file holding the ad-personalization choice; onCreate reads
	 * it and the consent form writes it.
	 */
	public static final String PREFS_NAME = "bqjihr3e1jfun6n";
	private static final String PERSONALIZED_ADS_KEY = "Shol417c1t6";
	/**
	 * Read only in onCreate, so a choice saved later through the consent form applies to ad
	 * requests only after the activity is created again.
	 */
	private boolean personalizedAds;
	/**
	 * Overwritten by every entry click just before showInterstitialAd; startNextActivity launches
	 * whichever intent was stored last.
	 */
	private Intent nextIntent;
	/**
	 * Non-null only between a successful load and the moment the ad is shown; while it is null,
	 * onResume requests a new one.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Visible while an interstitial load is pending; both load callbacks swap it for adLayout.
	 */
	private LinearLayout fallbackLayout;
	private LinearLayout adLayout;
	private ConsentForm consentForm;
	private AdView bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Flrp6c8cofddb);
		setContentView(R.layout.activity_main);
		bannerAd = findViewById(R.id.bannerAdView);
		// With no stored value, personalized ads are assumed.
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);
		adLayout = findViewById(R.id.Kmaa8a0rnpw8vf6ys);
		fallbackLayout = findViewById(R.id.raptwrmpfsni);
		final ImageButton btnImageView1 = findViewById(R.id.vqihtmqfdvntl);
		final TextView btnTextView1 = findViewById(R.id.Jq614mba);
		// Each label is the same resource string with its entry number appended, e.g. " # 1" for
		// the first entry.
		btnTextView1.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 1"));
		// The image and the title button of an entry build identical intents, so both lead to the
		// same screen with the same number.
		btnImageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				// The entry number travels as the String "1" through "6", not as an int, so the
				// receiver must read a string extra.
				nextIntent.putExtra("Whrddebbclkxfo","1");
				showInterstitialAd();
			}
		});
		final Button btnTitle1 = findViewById(R.id.R2d4lmbe);
		btnTitle1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","1");
				showInterstitialAd();
			}
		});
		final ImageButton btnImageView2 = findViewById(R.id.Kxggcwtkym0g8ai);
		final TextView btnTextView2 = findViewById(R.id.muu3ebuvx);
		btnTextView2.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 2"));
		btnImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","2");
				showInterstitialAd();
			}
		});
		final Button btnTitle2 = findViewById(R.id.Xurnvmsd);
		btnTitle2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","2");
				showInterstitialAd();
			}
		});
		final ImageButton btnImageView3 = findViewById(R.id.fkmbgjqcl);
		final TextView btnTextView3 = findViewById(R.id.miarfxxdydczhw);
		btnTextView3.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 3"));
		btnImageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","3");
				showInterstitialAd();
			}
		});
		final Button btnTitle3 = findViewById(R.id.ioinftz0rlayxb8sk);
		btnTitle3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","3");
				showInterstitialAd();
			}
		});
		final ImageButton btnImageView4 = findViewById(R.id.vbb33jhpiawchgz);
		final TextView btnTextView4 = findViewById(R.id.lh8urleus);
		btnTextView4.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 4"));
		btnImageView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","4");
				showInterstitialAd();
			}
		});
		final Button btnTitle4 = findViewById(R.id.rs8ashfdzlmnvfi2g);
		btnTitle4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","4");
				showInterstitialAd();
			}
		});
		final ImageButton btnImageView5 = findViewById(R.id.mwtz9sgt9s4erz6ul);
		final TextView btnTextView5 = findViewById(R.id.jj07k8siny10a9ec);
		btnTextView5.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 5"));
		btnImageView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","5");
				showInterstitialAd();
			}
		});
		final Button btnTitle5 = findViewById(R.id.Gowxwvwyawu);
		btnTitle5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","5");
				showInterstitialAd();
			}
		});
		final ImageButton btnImageView6 = findViewById(R.id.qjfzdmrg7900);
		final TextView btnTextView6 = findViewById(R.id.Zxjlkloh9k7rp60);
		btnTextView6.setText(
			getString(R.string.Pkhjsvvlt).concat(" # 6"));
		btnImageView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","6");
				showInterstitialAd();
			}
		});
		final Button btnTitle6 = findViewById(R.id.rwinddvfxi);
		btnTitle6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
				nextIntent.putExtra("Whrddebbclkxfo","6");
				showInterstitialAd();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while a loaded ad is still unshown, which avoids a duplicate request; after an
		// ad is shown the field is null again, so returning here fetches a fresh one.
		if (interstitialAd == null) {
			fallbackLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
			loadInterstitialAd();
		}
	}

	private void loadInterstitialAd() {

		AdRequest adRequest;
		// Without personalization, the request carries the AdMob "npa" extra that asks for
		// non-personalized ads; otherwise a plain request is built. loadBannerAd repeats the same
		// choice.
		if (!personalizedAds) {
			Bundle extras = new Bundle();
			extras.putString("npa","1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		// The ad unit id comes from a string resource; the result arrives only through the
		// callbacks below.
		InterstitialAd.load(this,getString(R.string.Au1pimw),adRequest,new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				adLayout.setVisibility(View.VISIBLE);
				fallbackLayout.setVisibility(View.GONE);
				// The content callback is attached before anything can show the ad, so navigation
				// always has a way to continue.
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

					@Override
					public void onAdDismissedFullScreenContent() {
						// Dismissal and failure to show both continue to the stored intent, so the
						// user reaches the next screen either way.
						startNextActivity();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						startNextActivity();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Cleared on show so the same ad is never shown twice and the next
						// onResume loads a replacement.
						interstitialAd = null;
					}

				});
				// The banner load starts only after the interstitial load has finished, on both
				// the success and the failure path.
				loadBannerAd();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				adLayout.setVisibility(View.VISIBLE);
				fallbackLayout.setVisibility(View.GONE);
				// Leaves the field null, so clicks navigate directly and the next onResume retries
				// the load.
				interstitialAd = null;
				loadBannerAd();
			}

		});

	}

	private void loadBannerAd() {

		AdRequest adRequest;
		if (!personalizedAds) {
			Bundle extras = new Bundle();
			extras.putString("npa","1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		bannerAd.loadAd(adRequest);
		// Banner visibility follows its own load outcome: shown on success, removed from layout on
		// failure.
		bannerAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				bannerAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				bannerAd.setVisibility(View.GONE);
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fvwsrie8s4ecl7iu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each action is wrapped in a try block, so errors such as no app handling ACTION_VIEW are
		// swallowed and the menu simply does nothing.
		switch (item.getItemId()) {

			case R.id.Houfevfjxoo0qytd:
				try {
					Uri uri = Uri.parse(getString(R.string.esavnixu2mmj));
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);

				} catch (Exception ignored) {
				}
				break;

			case R.id.Qz66sonqvry:
				try {
					showConsentForm();
				} catch (Exception ignored) {
				}
				break;

			case R.id.cwnmkme6i9x2mw6l:
				try {
					Uri uri = Uri.parse(getString(R.string.Ibbuqbve));
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);

				} catch (Exception ignored) {
				}
				break;

		}

		// Reports every item as handled, including ids not matched by any case.
		return true;

	}

	private void showInterstitialAd() {
		// The banner is hidden on both paths, before the ad appears or the next screen starts.
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			startNextActivity();
		}
	}

	private void startNextActivity() {
		startActivity(nextIntent);
	}

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// If the resource string is not a valid URL, privacyUrl stays null and is passed to
			// the builder unchanged.
			privacyUrl = new URL(getString(R.string.Ibbuqbve));
		} catch (MalformedURLException ignored) {}
		consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
			.withListener(new ConsentFormListener() {

				@Override
				public void onConsentFormLoaded() {
					// Display waits for the asynchronous load started at the end of
					// showConsentForm.
					consentForm.show();
				}

				@Override
				public void onConsentFormOpened() {}

				@Override
				public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
					// Only the two explicit statuses write the preference; any other status leaves
					// the stored choice unchanged. commit writes synchronously before returning.
					if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
						getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,false).commit();
					}
					if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
						getSharedPreferences(PREFS_NAME,MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,true).commit();
					}
				}

				@Override
				public void onConsentFormError(String errorDescription) {}

			})
			.withPersonalizedAdsOption()
			.withNonPersonalizedAdsOption()
			.build();
		// Starts the load; onConsentFormLoaded then shows the form.
		consentForm.load();
	}

}
